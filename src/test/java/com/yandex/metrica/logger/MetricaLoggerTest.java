/*
 * Checks the prefix DebugLogger.formatMessage puts before a message: the thread id in brackets,
 * then the calling class and method, then the message formatted with its arguments.
 */
package com.yandex.metrica.logger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MetricaLoggerTest {

    @Test
    public void debugLoggerFormatsThreadCallerAndMessage() {
        String prefix = "[" + Thread.currentThread().getId() + "] "
            + "MetricaLoggerTest.debugLoggerFormatsThreadCallerAndMessage: ";

        // "loaded %d of %s" with 3 and "ads" gives "loaded 3 of ads".
        assertEquals(prefix + "loaded 3 of ads", formatFrom(3, "loaded %d of %s", new Object[]{3, "ads"}));
        // With null arguments the message is kept as written, so the lone percent sign causes no
        // format error.
        assertEquals(prefix + "100% %s", formatFrom(3, "100% %s", null));
    }

    // DebugLogger names the fifth frame above formatMessage: four helper frames, then the test.
    private static String formatFrom(int depth, String message, Object[] args) {
        // Depth 3 adds three recursive frames, and the final call makes a fourth.
        if (depth == 0) {
            return new DebugLogger(true).formatMessage(message, args);
        }
        return formatFrom(depth - 1, message, args);
    }
}
