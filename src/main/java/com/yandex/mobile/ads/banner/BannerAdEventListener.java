package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;

/**
 * The app's listener of a banner's events.
 */
public interface BannerAdEventListener {

    /**
     * Success carries no data. A failure arrives with its AdRequestError.
     */
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError adRequestError);

    void onLeftApplication();

    void onReturnedToApplication();
}
