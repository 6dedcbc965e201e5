package com.yandex.mobile.ads.mediation.banner;

import android.content.Context;

import com.yandex.mobile.ads.banner.BaseAdView;
import com.yandex.mobile.ads.impl.AdResponse;

/**
 * Loads the ad of a response into its banner view.
 */
public interface MediationBannerAdapter {

    void loadAd(Context context, AdResponse<String> adResponse);

    void destroy(Context context);

    interface Factory {
        MediationBannerAdapter createAdapter(BaseAdView adView);
    }
}
