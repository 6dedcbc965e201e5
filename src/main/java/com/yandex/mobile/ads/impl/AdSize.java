/*
 * Immutable width, height and type, compared by all three. The Context overloads of width and
 * height return the stored values unchanged, while the pixel getters scale by display density and
 * round: 320 dp at density 2.75 gives 880 px, and 50 dp gives 137.5, rounded to 138.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;

import java.io.Serializable;

/**
 * A size in dp, of a {@link Type}.
 */
public final class AdSize implements Serializable {

    public enum Type {
        FIXED,
        FLEXIBLE
    }

    private final int width;
    private final int height;
    private final Type type;

    public AdSize(final int width, final int height, final Type type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth(final Context context) {
        return width;
    }

    public int getHeight(final Context context) {
        return height;
    }

    public int getWidthInPixels(final Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(final Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AdSize)) {
            return false;
        }
        final AdSize that = (AdSize) o;
        return width == that.width && height == that.height && type == that.type;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal sizes hash alike.
        return (31 * width + height) * 31 + type.hashCode();
    }

    @Override
    public String toString() {
        // For example 320x50 FIXED.
        return width + "x" + height + " " + type;
    }
}
