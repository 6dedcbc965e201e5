/*
 * Formats a width or a size as text fragments such as "width: 320; " and "size: 320x50; ", with US
 * digits.
 */
package com.yandex.mobile.ads.impl;

import java.util.Locale;

public final class SizeFormatter {

    private SizeFormatter() {
    }

    public static String formatWidth(final int width) {
        return String.format(Locale.US, "width: %d; ", width);
    }

    public static String formatSize(final int width, final int height) {
        return String.format(Locale.US, "size: %dx%d; ", width, height);
    }
}
