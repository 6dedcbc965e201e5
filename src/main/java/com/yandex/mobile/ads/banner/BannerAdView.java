/*
 * Shows one banner ad at a time inside a container view. setAdResponse creates and starts a
 * mediation adapter, loadHtml builds a banner web view and an ad loader, and onAdRendered adds the
 * rendered web view to the container once its measured size fits the expected size. A pre-draw
 * listener on each added web view refreshes the layout and, shortly after each draw, removes every
 * child except the newest, so each new ad replaces the older ones. Events reach the app through a
 * main-thread listener, which also feeds tracking data. destroy cancels loading, destroys
 * adapters, clears child views and drops the container, after which the container-dependent
 * methods return false or do nothing.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yandex.mobile.ads.common.NotificationListener;
import com.yandex.mobile.ads.common.VideoController;
import com.yandex.mobile.ads.impl.AdChildView;
import com.yandex.mobile.ads.impl.AdConfiguration;
import com.yandex.mobile.ads.impl.AdLoader;
import com.yandex.mobile.ads.impl.AdLoaderFactory;
import com.yandex.mobile.ads.impl.AdResponse;
import com.yandex.mobile.ads.impl.AdSize;
import com.yandex.mobile.ads.impl.AdType;
import com.yandex.mobile.ads.impl.AdViewUtils;
import com.yandex.mobile.ads.impl.HtmlAnalyzer;
import com.yandex.mobile.ads.impl.LayoutHelper;
import com.yandex.mobile.ads.impl.ResponseParser;
import com.yandex.mobile.ads.impl.TrackingData;
import com.yandex.mobile.ads.impl.VideoOptions;
import com.yandex.mobile.ads.mediation.banner.MediationBannerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Loads banner ads and shows them inside a {@link BannerContainer}.
 */
public final class BannerAdView extends BaseAdView {

    /**
     * Shared with the caller; tracking data is registered on it at construction, and the app's
     * event listener is stored in it by setEventListener.
     */
    private final MainThreadAdListener adListener;
    private final VideoOptions videoOptions;
    private final VideoController videoController;
    private final ResponseParser responseParser;
    /**
     * destroy sets this to null; each method reads it into a local and checks for null before
     * using it.
     */
    private BannerContainer container;
    /**
     * Loader from the latest loadHtml call; destroy cancels it and sets it to null.
     */
    private AdLoader loader;
    private final TrackingData trackingData;
    /**
     * Adapter that was current at the last resume; onResume destroys it once a newer adapter has
     * replaced it.
     */
    private MediationBannerAdapter previousAdapter;
    /**
     * Adapter created by the latest setAdResponse.
     */
    private MediationBannerAdapter currentAdapter;

    public BannerAdView(final Context context,
                        final BannerContainer container,
                        final MainThreadAdListener adListener,
                        final AdConfiguration adConfiguration) {

        // The base class gets a checker that holds the container only through a weak reference.
        super(context, new ViewAliveChecker(container), AdType.BANNER, adConfiguration);
        this.adListener = adListener;
        container.setHorizontalScrollBarEnabled(false);
        container.setVerticalScrollBarEnabled(false);
        // The container stays hidden until onAdRendered sees a valid size.
        container.setVisibility(View.GONE);
        container.setBackgroundColor(Color.TRANSPARENT);
        this.container = container;
        videoOptions = new VideoOptions();
        videoController = new VideoController(videoOptions);
        responseParser = new ResponseParser();
        trackingData = new TrackingData();
        // Tracking data receives notifications through the same listener that carries the app's
        // events.
        this.adListener.addNotificationListener(trackingData);
    }

    public BannerContainer getContainer() {
        return container;
    }

    /**
     * Removes children from index 0 and destroys them; with full set to false, the last child,
     * which is the most recently added one, is kept. Example: four children with full false give
     * viewCount 3, so children 0 to 2 go and child 3 stays. One child with full false gives 0, and
     * nothing happens.
     */
    private void removeChildViews(final boolean full) {
        final BannerContainer container = this.container;
        if (container != null && container.getChildCount() > 0) {
            final int viewCount = container.getChildCount() - (full ? 0 : 1);
            if (viewCount > 0) {
                // Collected before removeViews, while getChildAt can still reach them; only
                // AdChildView instances are destroyed, and other views are only removed.
                final List<AdChildView> viewsToDestroy = new ArrayList<>(viewCount);
                for (int i = 0; i < viewCount; i++) {
                    final View view = container.getChildAt(i);
                    if (view instanceof AdChildView) {
                        viewsToDestroy.add((AdChildView) view);
                    }
                }
                container.removeViews(0, viewCount);
                for (int i = 0; i < viewsToDestroy.size(); i++) {
                    viewsToDestroy.get(i).destroy();
                }
                viewsToDestroy.clear();
            }
        }
    }

    /**
     * Attached to every web view that onAdRendered adds; each pre-draw updates the layout and
     * schedules a trim 50 ms later.
     */
    final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        @Override
        public boolean onPreDraw() {
            updateLayout();

            // removes the older ad views shortly after drawing, keeping the newest one
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeChildViews(false);
                }
            }, 50);
            // Returning true lets the pending draw proceed.
            return true;
        }
    };

    /**
     * Called when a web view has rendered. The web view's measured size is checked again against
     * this view's expected size; if it is valid, the container is shown, attaching is posted to
     * the handler, and tracking data with the click macros is reported at once, before the posted
     * task runs.
     */
    @Override
    public void onAdRendered(final WebView webView,
                             final Map<String, String> clickUrlMacros) {
        if (null != webView) {
            // Unchecked cast: only BannerWebView instances may be passed here.
            final BannerWebView bannerWebView = (BannerWebView) webView;
            final BannerContainer container = this.container;
            if (container != null) {
                final AdSize adSize = bannerWebView.getMeasuredSize();
                if (isSizeValid(adSize)) {
                    container.setVisibility(View.VISIBLE);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            final BannerContainer container = getContainer();
                            // The container is read again because destroy may have cleared it
                            // before the posted task runs; indexOfChild keeps the same web view
                            // from being added twice.
                            if (container != null && container.indexOfChild(bannerWebView) == -1) {
                                final AdSize adSize = bannerWebView.getMeasuredSize();
                                RelativeLayout.LayoutParams layoutParams =
                                        LayoutHelper.Factory.createLayoutParams(context, adSize);
                                // Fixed or unknown sizes make the web view visible at once; for
                                // other sizes the container background is first set from the web
                                // view's known colour, or from a snapshot taken 200 ms later.
                                if (adSize == null || adSize.getType() == AdSize.Type.FIXED) {
                                    bannerWebView.setVisibility(View.VISIBLE);
                                } else {
                                    final Integer bannerWebViewBackgroundColor = bannerWebView.backgroundColor;
                                    if (bannerWebViewBackgroundColor != null) {
                                        container.setBackgroundColor(bannerWebViewBackgroundColor);
                                    } else {
                                        // No colour is known: after 200 ms, a snapshot is sampled,
                                        // the container is painted with its dominant colour, and
                                        // only then is the web view made visible.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            @SuppressWarnings("SuspiciousNameCombination")
                                            public void run() {
                                                final Bitmap bitmap = AdViewUtils.getSnapshot(bannerWebView);
                                                container.setBackgroundColor(getSnapshotBgColor(bitmap));
                                                bannerWebView.setVisibility(View.VISIBLE);
                                            }
                                        }, 200);
                                    }
                                }
                                container.addView(bannerWebView, layoutParams);
                                // Hooks the pre-draw listener so that later draws trim older
                                // children.
                                AdViewUtils.addPreDrawListener(bannerWebView, preDrawListener);
                            }
                        }
                    });
                    reportTrackingData(clickUrlMacros);
                }
            }
        }
    }

    /**
     * Returns transparent for a null bitmap or one with too many non-opaque pixels. Otherwise it
     * counts pixels into a 16 by 16 by 16 grid of colour buckets and returns the lowest colour of
     * the fullest bucket.
     */
    private int getSnapshotBgColor(final Bitmap bitmap) {
        if (bitmap != null) {
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();
            final int pixelCount = bitmapWidth * bitmapHeight;
            final int[] bitmapPixels = new int[pixelCount];
            bitmap.getPixels(bitmapPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            // Dividing a channel value from 0 to 255 by 16 gives a bucket index from 0 to 15.
            final int partitionSize = 16;
            int translucentPixels = 0;
            for (int y = 0; y < bitmapHeight; y++) {
                for (int x = 0; x < bitmapWidth; x++) {
                    if (Color.alpha(bitmapPixels[y * bitmapWidth + x]) != 255) {
                        translucentPixels++;
                    }
                }
            }
            // snapshots with 10% or more non-opaque pixels keep a transparent background
            if (translucentPixels < pixelCount * 0.1F) {
                // A bitmap with no pixels never gets here, since 0 < 0 is false; with 1000 pixels,
                // up to 99 non-opaque ones are allowed.
                final int[][][] colors = new int[partitionSize][partitionSize][partitionSize];
                for (int y = 0; y < bitmapHeight; y++) {
                    for (int x = 0; x < bitmapWidth; x++) {
                        final int pixel = bitmapPixels[y * bitmapWidth + x];
                        // Example: red 200, green 100 and blue 30 land in bucket [12][6][1].
                        final int red = Color.red(pixel) / partitionSize;
                        final int green = Color.green(pixel) / partitionSize;
                        final int blue = Color.blue(pixel) / partitionSize;
                        colors[red][green][blue] = colors[red][green][blue] + 1;
                    }
                }
                int mostFrequentColor = 0;
                int maxCount = 0;
                // Buckets are scanned blue first, then green, then red; on a tie, the strict
                // greater-than keeps the first bucket met in this order.
                for (int blue = 0; blue < partitionSize; blue++) {
                    for (int green = 0; green < partitionSize; green++) {
                        for (int red = 0; red < partitionSize; red++) {
                            final int count = colors[red][green][blue];
                            if (count > maxCount) {
                                // Gives the bucket's lowest value, not an average: bucket
                                // [12][6][1] yields rgb(192, 96, 16).
                                mostFrequentColor = Color.rgb(red * partitionSize, green * partitionSize,
                                        blue * partitionSize);
                                maxCount = count;
                            }
                        }
                    }
                }
                return mostFrequentColor;
            }
        }
        return Color.TRANSPARENT;
    }

    /**
     * False when the given size or the expected size from sizeProvider is null; otherwise
     * isSizeCompatible decides.
     */
    private boolean isSizeValid(final AdSize adSize) {
        final boolean isValid;
        if (adSize != null) {
            final AdSize expectedSize = sizeProvider.getSize();
            isValid = expectedSize != null && isSizeCompatible(adSize, expectedSize);
        } else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Checks whether the container's view with id 2 is visible; false once destroy has cleared the
     * container.
     */
    @Override
    protected boolean isViewVisible() {
        final boolean result;
        final BannerContainer container = this.container;
        if (container != null) {
            result = AdViewUtils.isVisible(container.findViewById(2));
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same lookup, with visibility judged against the given percentage.
     */
    @Override
    protected boolean isViewVisible(final int percents) {
        final boolean result;
        final BannerContainer container = this.container;
        if (container != null) {
            result = AdViewUtils.isVisible(container.findViewById(2), percents);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * True only when an ad response exists, it carries a size, and that size passes isSizeValid.
     */
    boolean hasValidSize() {
        final AdResponse<String> adResponse = getAdResponse();
        final AdSize adResponseSize;
        if (adResponse != null) {
            adResponseSize = adResponse.getAdSize();
        } else {
            adResponseSize = null;
        }
        return adResponseSize != null && isSizeValid(adResponseSize);
    }

    /**
     * Builds a new banner web view for each call, picks a loader creator by whether the markup is
     * video, and starts loading the HTML, passing this view to the loader.
     */
    @Override
    protected void loadHtml(final String html,
                            final AdResponse<String> adResponse,
                            final AdSize adSize) {
        final BannerWebView webView = new BannerWebView(context, adResponse, adSize);
        final HtmlAnalyzer htmlAnalyzer = new HtmlAnalyzer();
        final boolean isVideo = htmlAnalyzer.isVideoMarkup(html);
        AdLoaderFactory.init();
        loader = AdLoaderFactory.getCreator(isVideo).createLoader(webView, this, videoOptions,
                getRequestParameters());
        loader.load(html);

    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the app's listener, so callbacks already posted find null when they run and do
        // nothing.
        adListener.setEventListener(null);
        final AdLoader loader = this.loader;
        if (loader != null) {
            loader.cancel();
        }
        this.loader = null;
        // The previous and current adapters may be the same object; destroyAdapters destroys it
        // only once.
        destroyAdapters(context, previousAdapter, currentAdapter);
        final BannerContainer container = this.container;
        if (container != null) {
            // Must run while this.container is still set, because removeChildViews reads that
            // field.
            removeChildViews(true);
            container.setVisibility(View.GONE);
            AdViewUtils.clearFromParent(container);
            this.container = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Accepts any size whose width and height in this context are zero or more; only negative
     * values are rejected.
     */
    @Override
    protected boolean isSizeAcceptable(final AdSize adSize) {
        final int width = adSize.getWidth(context);
        final int height = adSize.getHeight(context);
        return width >= 0 && height >= 0;
    }

    /**
     * Example: after setAdResponse replaces adapter A with B, the next resume destroys A and
     * records B; a second resume does nothing, since both fields then point to B.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (previousAdapter != currentAdapter) {
            destroyAdapters(context, previousAdapter);
            previousAdapter = currentAdapter;
        }
    }

    /**
     * Copying into a HashSet means an adapter passed twice is destroyed once; null entries are
     * skipped.
     */
    private static void destroyAdapters(final Context context, final MediationBannerAdapter... adapters) {
        for (final MediationBannerAdapter adapter : new HashSet<>(Arrays.asList(adapters))) {
            if (adapter != null) {
                adapter.destroy(context);
            }
        }
    }

    /**
     * Replaces the current adapter and starts it loading; the adapter it replaces is left for
     * onResume or destroy to destroy.
     */
    @Override
    public void setAdResponse(final AdResponse<String> adResponse) {
        super.setAdResponse(adResponse);
        trackingData.setAdResponse(adResponse);
        final MediationBannerAdapter currentAdapter =
                ResponseParser.getAdapterFactory(adResponse).createAdapter(this);
        this.currentAdapter = currentAdapter;
        currentAdapter.loadAd(context, adResponse);
    }

    @Override
    public void addNotificationListener(final NotificationListener listener) {
        adListener.addNotificationListener(listener);
    }

    /**
     * @return The video controller for managing video operations.
     */
    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Sets an ad listener on the ad.
     */
    public void setEventListener(final BannerAdEventListener adEventListener) {
        // The base class gets the main-thread listener, and the app's listener is stored inside
        // it, so events passed to it reach the app's listener.
        super.setEventListener(adListener);
        adListener.setEventListener(adEventListener);
    }

    /**
     * Forwarded to the listener, which posts the callback to the main thread.
     */
    @Override
    public void onLeftApplication() {
        adListener.notifyLeftApplication();
    }

    @Override
    public void onReturnedToApplication() {
        adListener.notifyReturnedToApplication();
    }

}
