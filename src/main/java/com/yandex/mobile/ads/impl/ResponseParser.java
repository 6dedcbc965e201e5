/*
 * Gives a factory whose adapters are HtmlBannerAdapters over the view handed to it, so each
 * response here is loaded as HTML into that view.
 */
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.banner.BaseAdView;
import com.yandex.mobile.ads.banner.HtmlBannerAdapter;
import com.yandex.mobile.ads.mediation.banner.MediationBannerAdapter;

/**
 * Reads an ad response and chooses the adapter that loads it.
 */
public final class ResponseParser {

    public static MediationBannerAdapter.Factory getAdapterFactory(final AdResponse<String> adResponse) {
        return new MediationBannerAdapter.Factory() {
            @Override
            public MediationBannerAdapter createAdapter(final BaseAdView adView) {
                return new HtmlBannerAdapter(adView);
            }
        };
    }
}
