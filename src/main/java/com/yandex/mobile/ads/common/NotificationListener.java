package com.yandex.mobile.ads.common;

/**
 * Hears the notification that an ad's events have an app listener.
 */
public interface NotificationListener {
    void onNotification();
}
