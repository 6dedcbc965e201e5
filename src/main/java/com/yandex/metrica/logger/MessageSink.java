/*
 * Logger-bound string sink that ends the unprefixed chains.
 */
package com.yandex.metrica.logger;

public class MessageSink implements LogSink<String> {
    private final AbstractLogger logger;

    public MessageSink(AbstractLogger logger) {
        this.logger = logger;
    }
}
