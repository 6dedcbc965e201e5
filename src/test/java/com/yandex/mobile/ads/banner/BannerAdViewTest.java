/*
 * Drives BannerAdView through loading an HTML ad response into a BannerWebView inside a
 * BannerContainer. It checks what the container shows and what the event listener hears. load sets
 * the requested size and response, then reaches the private loader's web view by reflection.
 * render then fires the page-finished callback and idles the main looper so the outcome is
 * delivered. Other cases cover a link click leaving the app and resume returning to it, destroy,
 * the container background for non-fixed sizes, zero-size responses, dp-to-pixel sizes and
 * ViewAliveChecker.
 */
package com.yandex.mobile.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.impl.AdConfiguration;
import com.yandex.mobile.ads.impl.AdLoader;
import com.yandex.mobile.ads.impl.AdResponse;
import com.yandex.mobile.ads.impl.AdSize;
import com.yandex.mobile.ads.impl.AdWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {

    private static final String HTML = "<html><body><a href='https://shop.test/'>Play</a></body></html>";

    /**
     * This subclass lets tests build BannerSize values of any type; equality still compares width,
     * height and type.
     */
    private static final class Size extends BannerSize {
        Size(int width, int height, AdSize.Type type) {
            super(width, height, type);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BannerContainer container = new BannerContainer(activity);
    private final List<String> heard = new ArrayList<>();
    private final BannerAdView adView;

    public BannerAdViewTest() {
        // Setting the container as the activity content gives it the parent that the destroy and
        // alive-checker tests inspect.
        activity.setContentView(container);
        AdConfiguration configuration = new AdConfiguration();
        adView = new BannerAdView(activity, container, new MainThreadAdListener(activity, configuration), configuration);
        // Each callback appends a short label to heard, with the error code for failures, so event
        // order can be compared as a list.
        adView.setEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                heard.add("failed " + adRequestError.getCode());
            }

            @Override
            public void onLeftApplication() {
                heard.add("left");
            }

            @Override
            public void onReturnedToApplication() {
                heard.add("returned");
            }
        });
    }

    private BannerWebView load(AdSize.Type type, int responseWidth, int responseHeight) throws Exception {
        // The requested size is always 320 by 50 dp; only the size type and the response's own
        // width and height vary.
        adView.setAdSize(new Size(320, 50, type));
        adView.setAdResponse(new AdResponse<>(HTML, responseWidth, responseHeight, false));
        // Reflection reads the private loader field of the ad view and then the webView field of
        // that loader.
        Field loader = BannerAdView.class.getDeclaredField("loader");
        loader.setAccessible(true);
        Field webView = AdLoader.class.getDeclaredField("webView");
        webView.setAccessible(true);
        return (BannerWebView) webView.get(loader.get(adView));
    }

    private static void pageFinished(BannerWebView webView) {
        // Fires the client's page-finished callback directly so the loader goes on to place the
        // ad.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BannerWebView render(int responseWidth, int responseHeight) throws Exception {
        BannerWebView webView = load(AdSize.Type.FIXED, responseWidth, responseHeight);
        pageFinished(webView);
        idle();
        return webView;
    }

    @Test
    public void renderedHtmlAdIsShownInTheContainerAndReportedLoaded() throws Exception {
        BannerWebView webView = render(320, 50);

        // The response HTML reaches the web view through loadDataWithBaseURL.
        assertEquals(HTML, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertSame(webView, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(List.of("loaded"), heard);
    }

    @Test
    public void responseLargerThanTheRequestedSizeFailsToLoad() throws Exception {
        // 728 by 90 exceeds the requested 320 by 50, so nothing is added, the container is hidden,
        // and the failure arrives with code 1.
        render(728, 90);

        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(List.of("failed 1"), heard);
    }

    @Test
    public void clickThatOpensALinkLeavesTheAppAndResumeReturns() throws Exception {
        BannerWebView webView = render(320, 50);

        // The interface registered as AdPerformActionsJSI is called directly to stand in for the
        // ad page opening a link.
        AdWebView.JsInterface page = (AdWebView.JsInterface) shadowOf(webView).getJavascriptInterface("AdPerformActionsJSI");
        page.openUrl("https://shop.test/");
        idle();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.test/", opened.getDataString());

        // Two resumes after leaving still give a single returned event.
        adView.onResume();
        adView.onResume();
        idle();
        assertEquals(List.of("loaded", "left", "returned"), heard);
    }

    @Test
    public void destroyEmptiesAndHidesTheContainer() throws Exception {
        render(320, 50);

        // destroy removes the web view, hides the container and detaches it from the activity's
        // content view.
        adView.destroy();

        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertNull(container.getParent());
    }

    @Test
    public void nonFixedSizeTakesTheWebViewsBackgroundColour() throws Exception {
        BannerWebView webView = load(AdSize.Type.FLEXIBLE, 320, 50);
        // The background colour is set before the page finishes; with a FLEXIBLE size the
        // container copies it.
        webView.setBackgroundColor(Color.BLUE);
        pageFinished(webView);
        idle();
        assertEquals(Color.BLUE, ((ColorDrawable) container.getBackground()).getColor());
    }

    @Test
    public void adaptiveResponseRendersAtTheRequestedSize() throws Exception {
        // A 0 by 0 response renders at the requested 320 by 50, and the layout height is set in
        // pixels for that requested size.
        BannerWebView webView = load(AdSize.Type.FLEXIBLE, 0, 0);
        pageFinished(webView);
        idle();

        assertEquals(new AdSize(320, 50, AdSize.Type.FLEXIBLE), webView.getMeasuredSize());
        assertSame(webView, container.getChildAt(0));
        assertEquals(new Size(320, 50, AdSize.Type.FLEXIBLE).getHeightInPixels(activity), webView.getLayoutParams().height);
        assertEquals(List.of("loaded"), heard);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerSizeAnswersInDpAndPixels() {
        // Under the xhdpi qualifier density is 2, so 320 by 50 dp become 640 by 100 pixels.
        BannerSize size = new Size(320, 50, AdSize.Type.FIXED);

        assertEquals(320, size.getWidth());
        assertEquals(50, size.getHeight());
        assertEquals(640, size.getWidthInPixels(activity));
        assertEquals(100, size.getHeightInPixels(activity));
        assertEquals(new Size(320, 50, AdSize.Type.FIXED), size);
        // Equal dimensions with a different size type are not equal.
        assertFalse(size.equals(new Size(320, 50, AdSize.Type.FLEXIBLE)));
    }

    @Test
    public void viewAliveCheckerFollowsTheContainer() {
        // The container is attached as the activity content, so the checker starts out reporting
        // it alive.
        ViewAliveChecker checker = new ViewAliveChecker(container);
        assertTrue(checker.isAlive());

        ((android.view.ViewGroup) container.getParent()).removeView(container);

        // Once the container has been removed from its parent, isAlive answers false.
        assertFalse(checker.isAlive());
    }
}
