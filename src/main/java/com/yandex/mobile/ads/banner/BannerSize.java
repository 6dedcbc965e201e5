package com.yandex.mobile.ads.banner;

import android.content.Context;

import com.yandex.mobile.ads.impl.AdSize;

import java.io.Serializable;

/**
 * Represents the size of a banner.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BannerSize implements Serializable {

    /**
     * Fixed so that serialized instances stay readable; changing it breaks deserializing stored
     * ones.
     */
    private static final long serialVersionUID = -7571518881522543353L;

    /**
     * All size data lives in this AdSize; equals, hashCode and toString delegate to it.
     */
    private final AdSize adSize;

    protected BannerSize(final int width, final int height, final AdSize.Type type) {
        this.adSize = new AdSize(width, height, type);
    }

    /**
     * Returns banner height in dp.
     *
     * @return Banner height in dp.
     */
    public int getHeight() {
        return adSize.getHeight();
    }

    /**
     * Returns real banner height in pixels that depends on screen density.
     *
     * @param context The current context.
     * @return Real banner height in pixels.
     */
    public int getHeightInPixels(final Context context) {
        return adSize.getHeightInPixels(context);
    }

    /**
     * Returns banner width in dp.
     *
     * @return Banner width in dp.
     */
    public int getWidth() {
        return adSize.getWidth();
    }

    /**
     * Returns real banner width in pixels that depends on screen density.
     *
     * @param context The current context.
     * @return Real banner width in pixels.
     */
    public int getWidthInPixels(final Context context) {
        return adSize.getWidthInPixels(context);
    }

    public int getHeight(final Context context) {
        return adSize.getHeight(context);
    }

    public int getWidth(final Context context) {
        return adSize.getWidth(context);
    }

    final AdSize getAdSize() {
        return adSize;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BannerSize that = (BannerSize) o;

        return adSize.equals(that.adSize);
    }

    @Override
    public int hashCode() {
        return adSize.hashCode();
    }

    @Override
    public String toString() {
        return adSize.toString();
    }
}
