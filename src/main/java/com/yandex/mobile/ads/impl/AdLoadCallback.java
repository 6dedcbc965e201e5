package com.yandex.mobile.ads.impl;

/**
 * Hears whether an ad loaded.
 */
public interface AdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(RequestFailure requestFailure);
}
