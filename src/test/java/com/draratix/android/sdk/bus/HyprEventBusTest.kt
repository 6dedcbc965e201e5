/*
 * Drives HyprEventBus from JavaScript: each test calls HYPREventBus.postUpdate in the bus's own
 * JsEvaluator and then reads what the topic flows of a placement collected. Engine and scope run
 * on Dispatchers.Unconfined, so collectors start at once and the assertions follow the posts with
 * no waiting. The tests cover routing by topic and placement, the keyed fallback events, and
 * bodies that yield no event.
 */
package com.draratix.android.sdk.bus

import com.draratix.android.sdk.api.data.DialogButton
import com.draratix.android.sdk.api.data.DialogPresentation
import com.draratix.android.sdk.banner.BannerEvent
import com.draratix.android.sdk.core.js.JsEvaluator
import com.draratix.android.sdk.fullscreen.FullscreenEvent
import com.draratix.android.sdk.overlay.OverlayEvent
import com.draratix.android.sdk.webview.WebViewEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HyprEventBusTest {

    private val engine = JsEvaluator(Dispatchers.Unconfined)
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * post() calls HYPREventBus in this engine, so the bus is built on the same one.
     */
    private val bus = HyprEventBus(engine, scope)

    /**
     * Cancelling ends the collectors that observe launched.
     */
    @After
    fun tearDown() = scope.cancel()

    /**
     * Each test observes its flows before posting, and the returned list fills as events arrive.
     */
    private fun <T : BusEvent> observe(flow: SharedFlow<T>): List<T> {
        val received = mutableListOf<T>()
        val wrapper = wrapFlow(flow, scope)
        wrapper.scope.launch { wrapper.flow.collect { received.add(it) } }
        return received
    }

    /**
     * For example post("BANNER_PRESENTER", "main", body) evaluates
     * HYPREventBus.postUpdate('EVENT_TOPIC.BANNER_PRESENTER', 'main', 'ad-1', quoted body);
     * JSONObject.quote escapes the body's quotes into one JS string literal.
     */
    private fun post(topic: String, placement: String, data: String) {
        val result = engine.evaluate(
            "HYPREventBus.postUpdate('EVENT_TOPIC.$topic', '$placement', 'ad-1', ${JSONObject.quote(data)})"
        )
        // The test expects true for every post, even unmatched bodies and the unknown topic.
        assertEquals(true, result)
    }

    @Test
    fun postUpdateFromJsReachesThePlacementsFlowOnEachTopic() {
        val banner = observe(bus.getBannerEvents("main"))
        // The "other" placement must stay empty while "main" gets its banner event.
        val otherBanner = observe(bus.getBannerEvents("other"))
        val webView = observe(bus.getWebViewEvents("main"))
        val overlay = observe(bus.getOverlayEvents("main"))
        val fullscreen = observe(bus.getFullscreenEvents("main"))

        post("BANNER_PRESENTER", "main", """{"loadAdFailure": {"error": "no fill"}}""")
        post("WEB_VIEW_PRESENTER", "main",
            """{"presentDialog": {"title": "T", "message": "M", "buttons": [{"name": "OK", "value": "ok()"}]}}""")
        // The browser presenter topic feeds the overlay flow.
        post("DRARATIX_BROWSER_PRESENTER", "main",
            """{"navigationViewChange": {"enableBack": true, "enableForward": false, "title": "Page"}}""")
        post("FULLSCREEN_AD_PRESENTER", "main", """{"webViewLoadStarted": {"url": "https://ad.test/"}}""")

        assertEquals(listOf(BannerEvent.LoadAdFailureEvent("ad-1", "no fill")), banner)
        assertEquals(emptyList<BannerEvent>(), otherBanner)
        assertEquals(
            listOf(WebViewEvent.PresentDialogEvent("ad-1",
                DialogPresentation("T", "M", listOf(DialogButton("OK", "ok()"))))),
            webView
        )
        assertEquals(listOf(OverlayEvent.NavigationChangeEvent("ad-1", true, false, "Page")), overlay)
        assertEquals(listOf(FullscreenEvent.WebViewLoadStartedEvent("ad-1", "https://ad.test/")), fullscreen)
    }

    @Test
    fun fallbackParserKeysReachTheirEvents() {
        val banner = observe(bus.getBannerEvents("main"))
        val fullscreen = observe(bus.getFullscreenEvents("main"))

        // Keys with no event of their own fall to the family's KeyedEvent, whose value is the
        // key's value as text: "spin" stays, the object becomes compact JSON.
        post("BANNER_PRESENTER", "main", """{"bannerCustom": "spin"}""")
        post("FULLSCREEN_AD_PRESENTER", "main", """{"pageFailed": {"code": 3}}""")

        assertEquals(listOf(BannerEvent.KeyedEvent("ad-1", "bannerCustom", "spin")), banner)
        assertEquals(listOf(FullscreenEvent.KeyedEvent("ad-1", "pageFailed", "{\"code\":3}")), fullscreen)
    }

    @Test
    fun unmatchedOrInvalidBodiesAreLoggedNotEmitted() {
        val banner = observe(bus.getBannerEvents("main"))
        val webView = observe(bus.getWebViewEvents("main"))

        post("BANNER_PRESENTER", "main", """{"somethingElse": {}}""")
        post("WEB_VIEW_PRESENTER", "main", "not json")
        post("UNKNOWN_PRESENTER", "main", """{"loadAdSuccess": {}}""")

        assertEquals(emptyList<BannerEvent>(), banner)
        assertEquals(emptyList<WebViewEvent>(), webView)
        val errors = ShadowLog.getLogsForTag("DraraTix").filter { it.msg.contains("not handled") }
        // Three bad posts but two "not handled" logs are expected, the first for the unmatched
        // banner body.
        assertEquals(2, errors.size)
        assertTrue(errors[0].msg, errors[0].msg.contains("No matching events found"))
    }
}
