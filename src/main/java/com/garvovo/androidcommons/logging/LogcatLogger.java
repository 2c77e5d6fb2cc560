/*
 * Prints Logger output to logcat. It folds any error's stack trace into the message text and picks
 * the Log method that matches the level.
 */
package com.garvovo.androidcommons.logging;

import android.util.Log;

/**
 * Writes log messages to Android's logcat.
 */
public class LogcatLogger implements Logger.Printer {

    public LogcatLogger() {
    }

    @Override
    public void print(Logger.LogLevel level, String tag, String message, Throwable error) {
        String text = (message != null) ? message : "";
        if (error != null) {
            // A null or empty message leaves just the stack trace. Otherwise the trace follows the
            // message on a new line.
            text = (text.isEmpty() ? "" : text + '\n') + Log.getStackTraceString(error);
        }
        switch (level) {
            case Verbose:
                Log.v(tag, text);
                break;
            case Debug:
                Log.d(tag, text);
                break;
            case Info:
                Log.i(tag, text);
                break;
            case Warn:
                Log.w(tag, text);
                break;
            case Error:
                Log.e(tag, text);
                break;
            // Suppress, the one level left, prints nothing.
            default:
                break;
        }
    }
}
