/*
 * Sends formatted messages to the Android log under one shared tag. Each level helper passes to
 * printLog, and the global silenced flag can switch all of them off.
 */
package app.image.util;

import android.util.Log;

import app.image.loader.core.LogConfig;

public final class Logger {
    /**
     * Volatile, so a change made on one thread is seen by logging on other threads.
     */
    public static volatile boolean silenced;

    public static void logInfo(String message, Object... args) {
        printLog(Log.INFO, null, message, args);
    }

    public static void logWarning(String message, Object... args) {
        printLog(Log.WARN, null, message, args);
    }

    public static void logError(String message, Object... args) {
        printLog(Log.ERROR, null, message, args);
    }

    public static void logError(Throwable t) {
        printLog(Log.ERROR, t, null);
    }

    public static void logDebug(String message, Object... args) {
        printLog(Log.DEBUG, null, message, args);
    }

    public static void printLog(int priority, Throwable tr, String msg, Object... args) {
        if (silenced) {
            return;
        }

        // Formats only when arguments are passed, so a lone message containing a percent sign is
        // logged as is.
        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        if (tr != null) {
            if (msg == null) {
                msg = tr.getMessage();
            }
            msg = String.format("%1$s\n%2$s", msg, Log.getStackTraceString(tr));
        }

        Log.println(priority, LogConfig.TAG, msg);
    }
}
