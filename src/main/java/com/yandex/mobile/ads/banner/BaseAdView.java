/*
 * Base ad view that keeps the requested size, the ad response and a load callback, and turns its
 * web view's render and click events into callback and subclass calls. setAdSize puts a size in
 * the shared SizeProvider only when the subclass accepts it, and HtmlBannerAdapter reads that size
 * when it calls loadHtml. Click macros handed to reportTrackingData wait until updateLayout finds
 * the view alive, shown and at least half on screen, and are then logged as one impression. A
 * click makes the next onResume report the return to the app, and destroy drops queued handler
 * work, the callback and the response.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.NotificationListener;
import com.yandex.mobile.ads.impl.AdConfiguration;
import com.yandex.mobile.ads.impl.AdLoadCallback;
import com.yandex.mobile.ads.impl.AdRenderError;
import com.yandex.mobile.ads.impl.AdResponse;
import com.yandex.mobile.ads.impl.AdSize;
import com.yandex.mobile.ads.impl.AdType;
import com.yandex.mobile.ads.impl.AdWebView;
import com.yandex.mobile.ads.impl.RequestFailure;
import com.yandex.mobile.ads.impl.SizeValidator;
import com.yandex.mobile.ads.impl.ViewChecker;
import com.yandex.metrica.logger.MetricaLogger;

import java.util.Map;

/**
 * An ad view: takes the ad response and the requested size, hears its web view and reports to its
 * {@link AdLoadCallback}.
 */
public abstract class BaseAdView implements AdWebView.EventListener {

    /**
     * Percent of the view's area that must be on screen before a pending impression is logged.
     */
    private static final int IMPRESSION_VISIBLE_PERCENTS = 50;

    protected final Context context;
    /**
     * Tied to the main looper, so anything posted to it runs on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final SizeProvider sizeProvider = new SizeProvider();
    private final ViewChecker viewChecker;
    private final AdType adType;
    private final AdConfiguration adConfiguration;
    private AdLoadCallback adLoadCallback;
    private AdResponse<String> adResponse;
    private boolean leftApplication;
    /**
     * Non-null while an impression waits; cleared when it is logged, so each handed map is logged
     * at most once.
     */
    private Map<String, String> pendingImpressionMacros;

    protected BaseAdView(final Context context, final ViewChecker viewChecker, final AdType adType,
                         final AdConfiguration adConfiguration) {
        this.context = context;
        this.viewChecker = viewChecker;
        this.adType = adType;
        this.adConfiguration = adConfiguration;
    }

    /**
     * Sets the size the ad is requested at.
     */
    public void setAdSize(final BannerSize bannerSize) {
        final AdSize adSize = bannerSize.getAdSize();
        // A rejected size is dropped, and the earlier size, or null, stays.
        if (isSizeAcceptable(adSize)) {
            sizeProvider.setSize(adSize);
        }
    }

    public void setAdResponse(final AdResponse<String> adResponse) {
        this.adResponse = adResponse;
    }

    protected AdResponse<String> getAdResponse() {
        return adResponse;
    }

    protected AdConfiguration getRequestParameters() {
        return adConfiguration;
    }

    protected void setEventListener(final AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    protected boolean isSizeCompatible(final AdSize adSize, final AdSize expectedSize) {
        return SizeValidator.isFitting(context, adSize, expectedSize);
    }

    /**
     * Keeps the ad's click macros for its impression, reported once the ad view is drawn visible.
     */
    protected void reportTrackingData(final Map<String, String> clickUrlMacros) {
        pendingImpressionMacros = clickUrlMacros;
    }

    /**
     * Called before each draw of the ad view.
     */
    protected void updateLayout() {
        // The null check comes first, so the visibility checks run only while an impression waits.
        final Map<String, String> clickUrlMacros = pendingImpressionMacros;
        if (clickUrlMacros != null && viewChecker.isAlive() && isViewVisible()
                && isViewVisible(IMPRESSION_VISIBLE_PERCENTS)) {
            pendingImpressionMacros = null;
            MetricaLogger.logInfo("BaseAdView", "%s impression, click macros %s", adType, clickUrlMacros);
        }
    }

    @Override
    public void onRenderSuccess() {
        // Read once so the check and the call see the same reference; after destroy the event is
        // dropped.
        final AdLoadCallback adLoadCallback = this.adLoadCallback;
        if (adLoadCallback != null) {
            adLoadCallback.onAdLoaded();
        }
    }

    @Override
    public void onRenderFailed(final AdRenderError error) {
        final AdLoadCallback adLoadCallback = this.adLoadCallback;
        if (adLoadCallback != null) {
            // The render error's code and description pass unchanged into the failure.
            adLoadCallback.onAdFailedToLoad(new RequestFailure(error.getCode(), error.getDescription()));
        }
    }

    @Override
    public void onAdClicked() {
        leftApplication = true;
        onLeftApplication();
    }

    public void onPause() {
    }

    public void onResume() {
        // Cleared before the subclass is called, so a second resume without a new click does
        // nothing.
        if (leftApplication) {
            leftApplication = false;
            onReturnedToApplication();
        }
    }

    public void destroy() {
        // A null token removes every queued callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        adLoadCallback = null;
        adResponse = null;
    }

    public abstract void addNotificationListener(NotificationListener listener);

    public abstract void onLeftApplication();

    public abstract void onReturnedToApplication();

    protected abstract boolean isViewVisible();

    protected abstract boolean isViewVisible(int percents);

    /**
     * HtmlBannerAdapter passes the response data, the response and the SizeProvider's size, which
     * may be null.
     */
    protected abstract void loadHtml(String html, AdResponse<String> adResponse, AdSize adSize);

    protected abstract boolean isSizeAcceptable(AdSize adSize);

    /**
     * Holds the size the ad is requested at.
     */
    protected static final class SizeProvider {
        private AdSize size;

        public AdSize getSize() {
            return size;
        }

        void setSize(final AdSize size) {
            this.size = size;
        }
    }
}
