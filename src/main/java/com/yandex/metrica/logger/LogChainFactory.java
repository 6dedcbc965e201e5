/*
 * Builds the sink chains for one logger and exposes them through getters. The primary and
 * secondary string chains share one splitter and end in a plain or a prefixed message sink. The
 * JSON chain wraps the plain sink with the line-break processor and pairs it with a JSON
 * serializer. The fallback getter returns the same instance as the primary getter.
 */
package com.yandex.metrica.logger;

import org.json.JSONObject;

class LogChainFactory {

    private final LogSink<String> primaryChain;
    private final LogSink<String> secondaryChain;
    private final LogSink<JSONObject> jsonChain;

    public LogChainFactory(AbstractLogger logger) {
        MessageSink messageSink = new MessageSink(logger);

        PrefixedMessageSink prefixedMessageSink = new PrefixedMessageSink(logger);

        MessageSplitter splitter = new MessageSplitter();
        LineBreakProcessor lineBreakProcessor = new LineBreakProcessor();

        primaryChain = new TransformingSink(messageSink, splitter);
        secondaryChain = new TransformingSink(prefixedMessageSink, splitter);

        TransformingSink noSplitterSink = new TransformingSink(messageSink, lineBreakProcessor);
        jsonChain = new SerializingSink<>(noSplitterSink, new JsonLogSerializer());
    }

    public LogSink<String> getPrimaryChain() {
        return primaryChain;
    }

    public LogSink<String> getFallbackChain() {
        return primaryChain;
    }

    public LogSink<JSONObject> getJsonChain() {
        return jsonChain;
    }

    public LogSink<String> getSecondaryChain() {
        return secondaryChain;
    }
}
