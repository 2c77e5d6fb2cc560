/*
 * The static v/d/i/w/e calls all funnel into log(), which reads the shared instance's printer and
 * level at call time. logLevel() and logger() configure that instance and return it for chaining.
 * Both fields are volatile, so a change made on one thread is seen by later calls on others.
 * Filtering compares enum ordinals, so the order of the LogLevel constants decides what passes.
 */
package com.garvovo.androidcommons.logging;

/**
 * Application-wide logging front. Messages below the shared level are dropped; the rest go to the
 * installed {@link Printer} (none by default, so nothing is printed until one is set).
 */
public final class Logger {

    /** Levels in rising order; {@link #Suppress} lets nothing through. */
    public enum LogLevel {
        Verbose, Debug, Info, Warn, Error, Suppress
    }

    /** Where the accepted messages are written. */
    public interface Printer {
        void print(LogLevel level, String tag, String message, Throwable error);
    }

    private static final Logger sShared = new Logger();

    /**
     * Starts at Verbose, so once a printer is set, every level passes.
     */
    private volatile LogLevel mLogLevel = LogLevel.Verbose;
    private volatile Printer mPrinter;

    private Logger() {
    }

    public static Logger shared() {
        return sShared;
    }

    public Logger logLevel(LogLevel level) {
        // A null level turns logging off instead of being stored.
        mLogLevel = (level != null) ? level : LogLevel.Suppress;
        return this;
    }

    /**
     * Passing null removes the printer, after which every message is dropped.
     */
    public Logger logger(Printer printer) {
        mPrinter = printer;
        return this;
    }

    public static boolean isLoggable(LogLevel level) {
        LogLevel current = sShared.mLogLevel;
        // A message passes when its level is at or above the current one. With Info set, Warn
        // (ordinal 3 >= 2) prints and Debug (1 < 2) does not. Suppress on either side blocks the
        // message.
        return level != LogLevel.Suppress && current != LogLevel.Suppress
                && level.ordinal() >= current.ordinal();
    }

    public static void v(String tag, String message) {
        log(LogLevel.Verbose, tag, message, null);
    }

    public static void v(String tag, Throwable error) {
        log(LogLevel.Verbose, tag, null, error);
    }

    public static void v(String tag, String message, Throwable error) {
        log(LogLevel.Verbose, tag, message, error);
    }

    public static void d(String tag, String message) {
        log(LogLevel.Debug, tag, message, null);
    }

    public static void d(String tag, Throwable error) {
        log(LogLevel.Debug, tag, null, error);
    }

    public static void d(String tag, String message, Throwable error) {
        log(LogLevel.Debug, tag, message, error);
    }

    public static void i(String tag, String message) {
        log(LogLevel.Info, tag, message, null);
    }

    public static void i(String tag, Throwable error) {
        log(LogLevel.Info, tag, null, error);
    }

    public static void i(String tag, String message, Throwable error) {
        log(LogLevel.Info, tag, message, error);
    }

    public static void w(String tag, String message) {
        log(LogLevel.Warn, tag, message, null);
    }

    public static void w(String tag, Throwable error) {
        log(LogLevel.Warn, tag, null, error);
    }

    public static void w(String tag, String message, Throwable error) {
        log(LogLevel.Warn, tag, message, error);
    }

    public static void e(String tag, String message) {
        log(LogLevel.Error, tag, message, null);
    }

    public static void e(String tag, Throwable error) {
        log(LogLevel.Error, tag, null, error);
    }

    public static void e(String tag, String message, Throwable error) {
        log(LogLevel.Error, tag, message, error);
    }

    private static void log(LogLevel level, String tag, String message, Throwable error) {
        // Reads the printer once into a local, so a concurrent logger(null) cannot clear it
        // between the null check and the print call.
        Printer printer = sShared.mPrinter;
        if (printer != null && isLoggable(level)) {
            printer.print(level, tag, message, error);
        }
    }
}
