/*
 * Hands a response's data, the response itself and the size held by the view's SizeProvider to the
 * view's loadHtml. That size is null if setAdSize never accepted one, and destroy does nothing.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;

import com.yandex.mobile.ads.impl.AdResponse;
import com.yandex.mobile.ads.mediation.banner.MediationBannerAdapter;

/**
 * Loads an HTML ad response into its banner view, at the banner's size.
 */
public final class HtmlBannerAdapter implements MediationBannerAdapter {

    private final BaseAdView adView;

    public HtmlBannerAdapter(final BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public void loadAd(final Context context, final AdResponse<String> adResponse) {
        adView.loadHtml(adResponse.getData(), adResponse, adView.sizeProvider.getSize());
    }

    @Override
    public void destroy(final Context context) {
    }
}
