package com.yandex.mobile.ads.impl;

/**
 * An ad server's response: the ad's {@code data} and its size (0 where the ad adapts to the requested one).
 */
public final class AdResponse<T> {

    private final T data;
    private final int width;
    private final int height;
    private final boolean sizeFormatted;

    public AdResponse(final T data, final int width, final int height, final boolean sizeFormatted) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.sizeFormatted = sizeFormatted;
    }

    public T getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSizeFormatted() {
        return sizeFormatted;
    }

    public AdSize getAdSize() {
        return new AdSize(width, height, AdSize.Type.FIXED);
    }
}
