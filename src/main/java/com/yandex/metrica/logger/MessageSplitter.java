/*
 * Post-processor configured with a delimiter pattern and a maximum length. The default constructor
 * uses a new pattern and a limit of 3800.
 */
package com.yandex.metrica.logger;

class MessageSplitter implements LogPostProcessor {
    private final DelimiterPattern splitter;
    private final int maxLength;

    public MessageSplitter() {
        this(new DelimiterPattern(), 3800);
    }

    MessageSplitter(DelimiterPattern splitter, int maxLength) {
        this.splitter = splitter;
        this.maxLength = maxLength;
    }
}
