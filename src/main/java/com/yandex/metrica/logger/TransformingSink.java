/*
 * String sink that wraps another string sink together with a post-processor; the factory builds
 * the primary and secondary chains from it and nests one inside the JSON chain.
 */
package com.yandex.metrica.logger;

public class TransformingSink implements LogSink<String> {
    private final LogSink<String> wrappedSink;
    private final LogPostProcessor postProcessor;

    public TransformingSink(final LogSink<String> wrappedSink, final LogPostProcessor postProcessor) {
        this.wrappedSink = wrappedSink;
        this.postProcessor = postProcessor;
    }
}
