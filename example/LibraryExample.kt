/*
 * Drives the library once under Robolectric and prints each result without asserting. One
 * JavaScript engine first loads a shared script. It then serves a bid, a session token and a
 * script call that posts onto the event bus, where a collector on the placement's banner flow
 * prints what arrives. A banner view is then built in an activity with a size, an app listener and
 * an HTML response, and the output reports whether its container holds a visible ad view.
 */
package example

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.bidding.JsBiddingController
import com.draratix.android.sdk.bus.HyprEventBus
import com.draratix.android.sdk.core.js.JsEvaluator
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.banner.BannerContainer
import com.yandex.mobile.ads.banner.BannerSize
import com.yandex.mobile.ads.banner.MainThreadAdListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.impl.AdConfiguration
import com.yandex.mobile.ads.impl.AdLoader
import com.yandex.mobile.ads.impl.AdResponse
import com.yandex.mobile.ads.impl.AdSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The library in use, with Robolectric as Android's host: shared JS, a bid, a bus event and a banner.
 * It prints what each call returned and asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryExample {

    /**
     * The script keeps bids keyed by placement, so after one bid for level-end its getSessionToken
     * gives session-level-end. adLoaded needs a global HYPREventBus in the engine when it runs.
     */
    private val sharedCode = """
        var HYPRBiddingController = {
            bids: {},
            loadBid: function (placement, data) { this.bids[placement] = JSON.parse(data); return true; },
            getSessionToken: function () { return 'session-' + Object.keys(this.bids).join(','); }
        };
        function adLoaded(placement) {
            return HYPREventBus.postUpdate('EVENT_TOPIC.BANNER_PRESENTER', placement, 'ad-1',
                JSON.stringify({loadAdSuccess: {}}));
        }
    """

    @Test
    fun run() {
        val engine = JsEvaluator(Dispatchers.Unconfined)
        // adLoaded is only defined once the shared script is in the engine, and runBlocking lets
        // this plain test method wait for the suspend load.
        println("loadSharedCode -> ${runBlocking { engine.loadSharedCode(sharedCode) }}")
        val bidding = JsBiddingController(engine)
        println("loadBid -> ${bidding.loadBid("level-end", """{"price": 2.5}""")}")
        println("getSessionToken -> ${bidding.getSessionToken()}")

        val scope = CoroutineScope(Dispatchers.Unconfined)
        val bus = HyprEventBus(engine, scope)
        // With the Unconfined dispatcher the launched collector starts at once on this thread and
        // is already waiting before the next line posts. A shared flow without replay would not
        // pass an earlier event on.
        scope.launch { bus.getBannerEvents("level-end").collect { println("level-end's banner flow brought $it") } }
        println("adLoaded('level-end') -> ${engine.evaluate("adLoaded('level-end')")}")
        // Collecting a shared flow never ends on its own, so cancelling the scope is what stops
        // the collector.
        scope.cancel()

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = BannerContainer(activity)
        activity.setContentView(container)
        val configuration = AdConfiguration()
        val adView = BannerAdView(activity, container, MainThreadAdListener(activity, configuration), configuration)
        adView.setAdSize(object : BannerSize(320, 50, AdSize.Type.FIXED) {})
        adView.setEventListener(object : BannerAdEventListener {
            override fun onAdLoaded() = println("app listener heard onAdLoaded")
            override fun onAdFailedToLoad(adRequestError: AdRequestError) =
                println("app listener heard onAdFailedToLoad: ${adRequestError.description}")
            override fun onLeftApplication() = println("app listener heard onLeftApplication")
            override fun onReturnedToApplication() = println("app listener heard onReturnedToApplication")
        })
        adView.setAdResponse(AdResponse("<html><body>Play the next puzzle</body></html>", 320, 50, false))

        // Robolectric's WebView runs no page: the example finishes it as the web engine would.
        val loader = BannerAdView::class.java.getDeclaredField("loader").apply { isAccessible = true }.get(adView)
        val webView = AdLoader::class.java.getDeclaredField("webView").apply { isAccessible = true }.get(loader) as WebView
        shadowOf(webView).webViewClient.onPageFinished(webView, "about:blank")
        // Runs the tasks queued on the main looper, so work posted there after the page finished
        // is done before the container is checked.
        shadowOf(Looper.getMainLooper()).idle()
        println("container holds ${container.childCount} ad view, visible: ${container.visibility == View.VISIBLE}")
        adView.destroy()
    }
}
