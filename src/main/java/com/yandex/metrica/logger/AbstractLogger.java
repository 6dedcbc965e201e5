/*
 * Base for loggers whose subclasses supply the tag, the prefix and the formatting of a message
 * with its arguments.
 */
package com.yandex.metrica.logger;

abstract class AbstractLogger {
    private final boolean enabled;

    AbstractLogger(boolean enabled) {
        this.enabled = enabled;
    }

    protected abstract String getTag();

    protected abstract String getPrefix();

    protected abstract String formatMessage(String message, Object[] args);
}
