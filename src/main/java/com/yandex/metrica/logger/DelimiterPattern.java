/*
 * Holds a compiled regex that matches one whitespace character, comma or semicolon.
 */
package com.yandex.metrica.logger;

import java.util.regex.Pattern;

class DelimiterPattern {
    private final Pattern delimiterPattern = Pattern.compile("[\\p{Space},;]");
}
