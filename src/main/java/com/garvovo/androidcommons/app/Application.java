package com.garvovo.androidcommons.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Base application class with helpers about the installed package.
 */
public class Application extends android.app.Application {

    /** The version name of the context's package, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return (info.versionName != null) ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
