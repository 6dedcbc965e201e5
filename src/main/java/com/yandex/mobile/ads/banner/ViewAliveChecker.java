/*
 * Reports whether a banner container still exists and is attached to a window, holding it only
 * weakly so that the checker does not keep the container alive.
 */
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.impl.AdViewUtils;
import com.yandex.mobile.ads.impl.ViewChecker;

import java.lang.ref.WeakReference;

public final class ViewAliveChecker implements ViewChecker {

    private WeakReference<BannerContainer> viewRef;

    ViewAliveChecker(final BannerContainer view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public boolean isAlive() {
        // False once the container has been garbage-collected or has been detached.
        final BannerContainer bannerContainer = viewRef.get();
        return bannerContainer != null && !AdViewUtils.isDetached(bannerContainer);
    }
}
