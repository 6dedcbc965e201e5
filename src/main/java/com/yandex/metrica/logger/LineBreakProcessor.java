/*
 * Post-processor that stores a separator, by default the two characters backslash and n.
 */
package com.yandex.metrica.logger;

class LineBreakProcessor implements LogPostProcessor {
    private final String separator;

    public LineBreakProcessor() {
        this("\\n");
    }

    LineBreakProcessor(final String separator) {
        this.separator = separator;
    }
}
