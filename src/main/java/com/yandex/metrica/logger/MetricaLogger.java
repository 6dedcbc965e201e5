/*
 * Static facade for debug, info and error logging. It builds a dispatcher over a debug logger with
 * logging turned off, and its public methods produce no output. logError passes through to
 * logErrorWithMessage with a null format.
 */
package com.yandex.metrica.logger;

public final class MetricaLogger {


    private static LogDispatcher dispatcher =
        new LogDispatcher(new DebugLogger(false), false);


    @SuppressWarnings({"WeakerAccess", "unused"})
    public static void logDebug(String tag, String message, Object... args) {
        // no operation
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static void logError(String tag, Throwable throwable) {
        // A null format means no message text accompanies the throwable.
        logErrorWithMessage(tag, throwable, null);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static void logErrorWithMessage(
        String tag, Throwable throwable, String format, Object... args) {
        // no operation
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static void logThrowable(Throwable throwable, String title, Object... args) {
        // no operation
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static void logInfo(String tag, String message, Object... args) {
        // no operation
    }
}
