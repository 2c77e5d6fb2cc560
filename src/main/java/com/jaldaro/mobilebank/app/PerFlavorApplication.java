/*
 * Base Application layer that, when the base context attaches, installs MultiDex and points the
 * shared logger at Logcat with its level set to Suppress.
 */
package com.jaldaro.mobilebank.app;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.garvovo.androidcommons.logging.LogcatLogger;
import com.garvovo.androidcommons.logging.Logger;

public class PerFlavorApplication extends com.garvovo.androidcommons.app.Application {
    // Instance methods

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);

        // Init logger
        Logger.shared()
                .logLevel(Logger.LogLevel.Suppress)
                .logger(new LogcatLogger());
    }
}
