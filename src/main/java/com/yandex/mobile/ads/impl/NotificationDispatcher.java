package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.NotificationListener;

/**
 * Notifies a listener that the ad's events have the app's listener.
 */
public final class NotificationDispatcher {

    public void notifyListener(final BannerAdEventListener adEventListener, final NotificationListener listener) {
        if (adEventListener != null) {
            listener.onNotification();
        }
    }
}
