package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.common.NotificationListener;
import com.yandex.metrica.logger.MetricaLogger;

/**
 * The tracking of the current ad response, reported when the app listens to the ad.
 */
public final class TrackingData implements NotificationListener {

    private AdResponse<String> adResponse;

    public void setAdResponse(final AdResponse<String> adResponse) {
        this.adResponse = adResponse;
    }

    @Override
    public void onNotification() {
        MetricaLogger.logInfo("TrackingData", "Tracking ad response %s", adResponse);
    }
}
