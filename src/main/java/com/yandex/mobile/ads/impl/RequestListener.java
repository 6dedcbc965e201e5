package com.yandex.mobile.ads.impl;

/**
 * The app's listener of ad requests.
 */
public interface RequestListener {
    void onRequestSuccess();

    /**
     * Success carries no data. Only a failure brings a RequestFailure.
     */
    void onRequestFailure(RequestFailure requestFailure);
}
