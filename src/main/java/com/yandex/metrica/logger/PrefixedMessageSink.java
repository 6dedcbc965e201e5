/*
 * Logger-bound string sink at the end of the factory's secondary chain.
 */
package com.yandex.metrica.logger;

public class PrefixedMessageSink implements LogSink<String> {
    private final AbstractLogger logger;

    public PrefixedMessageSink(AbstractLogger logger) {
        this.logger = logger;
    }
}
