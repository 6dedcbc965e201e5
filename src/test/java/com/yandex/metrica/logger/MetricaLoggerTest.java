package com.yandex.metrica.logger;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MetricaLoggerTest {

    @Test
    public void staticCallsRunThroughTheDispatcherSetUp() {
        MetricaLogger.logDebug("tag", "value %d", 1);
        MetricaLogger.logError("tag", new IllegalStateException("boom"));
        MetricaLogger.logThrowable(new IllegalStateException("boom"), "title");
        MetricaLogger.logInfo("tag", "info");
    }

    @Test
    public void debugLoggerFormatsThreadCallerAndMessage() {
        String message = new DebugLogger(true).formatMessage("loaded %d of %s", new Object[]{3, "ads"});

        String prefix = "[" + Thread.currentThread().getId() + "] ";
        assertTrue(message, message.startsWith(prefix));
        assertTrue(message, message.substring(prefix.length()).matches("\\w+\\.\\w+: loaded 3 of ads"));
    }
}
