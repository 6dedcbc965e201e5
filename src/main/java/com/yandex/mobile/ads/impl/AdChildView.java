package com.yandex.mobile.ads.impl;

/**
 * A view of the ad's own, destroyed when it leaves the banner container.
 */
public interface AdChildView {
    void destroy();
}
