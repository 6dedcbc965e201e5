/*
 * Builds the layout params that place an ad inside a RelativeLayout. For example a 320x0 size at
 * density 2 gives 640 px wide and wrap-content high, and a null size wraps both sides.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class LayoutHelper {

    private LayoutHelper() {
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * Centred layout params of the ad's size in pixels; a missing side wraps the content.
         */
        public static RelativeLayout.LayoutParams createLayoutParams(final Context context, final AdSize adSize) {
            // Zero or negative counts as missing, so only positive sides are converted.
            final int width = adSize != null && adSize.getWidth() > 0
                    ? adSize.getWidthInPixels(context) : ViewGroup.LayoutParams.WRAP_CONTENT;
            final int height = adSize != null && adSize.getHeight() > 0
                    ? adSize.getHeightInPixels(context) : ViewGroup.LayoutParams.WRAP_CONTENT;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            return layoutParams;
        }
    }
}
