/*
 * Checks that a size fits within a requested one on both sides: 320x50 fits 320x100, 400x50 does
 * not, and a null on either side gives false.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;

public final class SizeValidator {

    private SizeValidator() {
    }

    /**
     * Whether {@code size} fits within {@code requestedSize}.
     */
    public static boolean isFitting(final Context context, final AdSize size, final AdSize requestedSize) {
        return size != null && requestedSize != null
                && size.getWidth(context) <= requestedSize.getWidth(context)
                && size.getHeight(context) <= requestedSize.getHeight(context);
    }
}
