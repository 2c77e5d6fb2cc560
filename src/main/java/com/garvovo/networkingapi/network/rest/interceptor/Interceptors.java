/*
 * Offers a factory for an OkHttp logging interceptor whose output goes to the app's Logger at
 * debug level under one tag.
 */
package com.garvovo.networkingapi.network.rest.interceptor;

import com.garvovo.androidcommons.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Ready-made interceptors.
 */
public final class Interceptors {

    /**
     * Every logged line uses this tag.
     */
    private static final String TAG = "HTTP";

    /**
     * The private constructor stops the class from being instantiated, since it holds only static
     * factories.
     */
    private Interceptors() {
    }

    /**
     * Logs each request and response, headers and bodies, at debug level.
     */
    public static Interceptor newHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d(TAG, message);
            }
        });
        // BODY is the most verbose level: it logs request and response lines, headers and full
        // bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
}
