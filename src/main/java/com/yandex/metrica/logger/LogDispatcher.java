/*
 * Holds an enabled flag, the logger and four sinks taken from a chain factory. The tag sink comes
 * from the factory's fallback chain, which is the same object as the primary chain used for
 * messages.
 */
package com.yandex.metrica.logger;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class LogDispatcher {
    /**
     * Fully qualified names of the pipeline classes; the debug logger skips stack frames from
     * these classes when it looks for the calling method.
     */
    public static final List<String> skippedClassNames = Arrays.asList(
        LogDispatcher.class.getName(),
        LogChainFactory.class.getName(),
        PrefixedMessageSink.class.getName(),
        TransformingSink.class.getName(),
        MessageSink.class.getName(),
        SerializingSink.class.getName(),
        LogSink.class.getName()
    );

    private final boolean enabled;

    private final LogSink<String> tagSink;
    private final LogSink<String> messageSink;
    private final LogSink<String> errorSink;
    private final LogSink<JSONObject> jsonSink;
    private final AbstractLogger logger;

    public LogDispatcher(AbstractLogger logger, boolean enabled) {
        this(logger, enabled, new LogChainFactory(logger));
    }

    /**
     * Accepts a prepared chain factory, while the public constructor builds one from the logger.
     */
    LogDispatcher(AbstractLogger logger, boolean enabled, LogChainFactory chainFactory) {
        this.logger = logger;
        this.enabled = enabled;
        tagSink = chainFactory.getFallbackChain();
        messageSink = chainFactory.getPrimaryChain();
        errorSink = chainFactory.getSecondaryChain();
        jsonSink = chainFactory.getJsonChain();
    }

}
