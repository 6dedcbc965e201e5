/*
 * Sink for typed entries that pairs a serializer with a transforming string sink; the factory uses
 * it for JSON entries.
 */
package com.yandex.metrica.logger;

class SerializingSink<T> implements LogSink<T> {
    private final TransformingSink stringSink;
    private final LogSerializer<T> serializer;

    public SerializingSink(final TransformingSink stringSink, final LogSerializer<T> serializer) {
        this.stringSink = stringSink;
        this.serializer = serializer;
    }
}
