/*
 * Receives event updates from the JavaScript engine, which calls postUpdate on the object
 * registered as HYPREventBus, and turns them into typed events for native observers. Four
 * TopicFlowRouter instances, one per topic, each pair a parser with the shared engine and scope.
 * Observers fetch a SharedFlow per placement name through the get methods. postUpdate hands the
 * topic, placement, instance id and raw JSON to the matching router inside a coroutine on the
 * injected scope. The private parser objects map a JSON payload to a BusEvent by checking its
 * top-level keys, then fall back to a chain of JsonEventParser lookups and finally to a
 * BusErrorEvent.
 */
package com.draratix.android.sdk.bus

import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.banner.BannerAdParser
import com.draratix.android.sdk.banner.BannerCustomParser
import com.draratix.android.sdk.banner.BannerEvent
import com.draratix.android.sdk.banner.BannerExpandParser
import com.draratix.android.sdk.banner.BannerFocusParser
import com.draratix.android.sdk.banner.BannerImpressionParser
import com.draratix.android.sdk.banner.BannerRequestParser
import com.draratix.android.sdk.banner.BannerResizeParser
import com.draratix.android.sdk.core.js.JsEngine
import com.draratix.android.sdk.fullscreen.FullscreenEvent
import com.draratix.android.sdk.fullscreen.LoadStateParser
import com.draratix.android.sdk.fullscreen.PageFailedParser
import com.draratix.android.sdk.fullscreen.PageRenderedParser
import com.draratix.android.sdk.fullscreen.ViewClickedParser
import com.draratix.android.sdk.fullscreen.ViewDismissedParser
import com.draratix.android.sdk.fullscreen.ViewPresentedParser
import com.draratix.android.sdk.fullscreen.ViewReadyParser
import com.draratix.android.sdk.fullscreen.ViewRefreshParser
import com.draratix.android.sdk.fullscreen.ViewStateParser
import com.draratix.android.sdk.overlay.BrowserCloseRequestParser
import com.draratix.android.sdk.overlay.BrowserDismissParser
import com.draratix.android.sdk.overlay.BrowserLoadParser
import com.draratix.android.sdk.overlay.BrowserVisibilityParser
import com.draratix.android.sdk.overlay.NavigationChangeParser
import com.draratix.android.sdk.overlay.OverlayEvent
import com.draratix.android.sdk.overlay.ShareSheetParser
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.webview.WebViewEvent
import com.draratix.android.sdk.webview.WebViewEventFactory

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Implementation of the [EventBus] that is exposed to the JavaScript engine as `HYPREventBus`.
 *
 * It will create a [SharedFlow] for Banner-, Overlay-, Webview-, and Fullscreen based events,
 * in case events are posted that are being observed, they will be sent along those flows.
 */
class HyprEventBus(
        jsEngine: JsEngine,
        private val scope: CoroutineScope
) : EventBus, CoroutineScope {
    /**
     * Each router gets the topic string JavaScript posts under and the parser that turns that
     * topic's raw data into its event type; all four share the engine and scope.
     */
    private val bannerEvents = TopicFlowRouter<BannerEvent>(
        "EVENT_TOPIC.BANNER_PRESENTER", BannerEventParser, jsEngine, scope
    )
    private val webViewEvents = TopicFlowRouter<WebViewEvent>(
        "EVENT_TOPIC.WEB_VIEW_PRESENTER", WebViewEventParser, jsEngine, scope
    )
    private val overlayEvents = TopicFlowRouter<OverlayEvent>(
        "EVENT_TOPIC.DRARATIX_BROWSER_PRESENTER", OverlayEventParser, jsEngine, scope
    )
    private val fullscreenEvents = TopicFlowRouter<FullscreenEvent>(
        "EVENT_TOPIC.FULLSCREEN_AD_PRESENTER", FullscreenEventParser, jsEngine, scope
    )

    /**
     * Property initializers run in declaration order before this block, so the four routers
     * already exist when the engine receives this object as HYPREventBus and can start calling
     * postUpdate.
     */
    init {
        jsEngine.setGlobalObject(this, "HYPREventBus")
    }

    /**
     * Each get method delegates to its router, which returns the SharedFlow for the given
     * placement name.
     */
    override fun getBannerEvents(placementName: String): SharedFlow<BannerEvent> {
        return bannerEvents.getFlow(placementName)
    }

    override fun getWebViewEvents(placementName: String): SharedFlow<WebViewEvent> {
        return webViewEvents.getFlow(placementName)
    }

    override fun getOverlayEvents(placementName: String): SharedFlow<OverlayEvent> {
        return overlayEvents.getFlow(placementName)
    }

    override fun getFullscreenEvents(placementName: String): SharedFlow<FullscreenEvent> {
        return fullscreenEvents.getFlow(placementName)
    }

    /**
     * Delegating to the injected scope's context makes coroutines launched in postUpdate children
     * of that scope, so cancelling the scope also cancels updates still being routed.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    @RetainMethodSignature
    override fun postUpdate(topic: String, placementName: String, instanceId: String, data: String): Boolean {
        // The call returns to JavaScript before the update is routed: parsing and emission happen
        // later in this coroutine, so the returned true only means the update was accepted, not
        // that any flow received it.
        launch {
            DraraTixLog.d("postUpdate for $topic and placement $placementName with data $data")
            // The topic is compared with each router's topic; an unknown topic is only logged and
            // the update is discarded.
            when (topic) {
                bannerEvents.topic -> bannerEvents.postUpdate(placementName, instanceId, data)
                webViewEvents.topic -> webViewEvents.postUpdate(placementName, instanceId, data)
                overlayEvents.topic -> overlayEvents.postUpdate(placementName, instanceId, data)
                fullscreenEvents.topic -> fullscreenEvents.postUpdate(placementName, instanceId, data)
                else -> {
                    DraraTixLog.d("Could not find flow for topic $topic and placement $placementName")
                }
            }
        }
        return true
    }

    /**
     * Checks a fixed set of top-level keys in order and returns on the first hit, so a payload
     * holding both loadAdSuccess and onAdClicked yields LoadAdSuccessEvent.
     */
    private object BannerEventParser : (String, String) -> BusEvent {
        override fun invoke(id: String, data: String): BusEvent {
            try {
                val dataObject = JSONObject(data)
                if (dataObject.has("loadAdSuccess")) {
                    return BannerEvent.LoadAdSuccessEvent(id)
                }
                if (dataObject.has("loadAdFailure")) {
                    // Requires loadAdFailure to be an object with an error field; if either is
                    // missing, the getter throws and the catch below returns a BusErrorEvent
                    // instead.
                    val error = dataObject.getJSONObject("loadAdFailure").getString("error")
                    return BannerEvent.LoadAdFailureEvent(id, error)
                }
                if (dataObject.has("onAdClicked")) {
                    return BannerEvent.AdClickedEvent(id)
                }
                if (dataObject.has("notifyAdClosed")) {
                    return BannerEvent.AdClosedEvent(id)
                }
                // Each JsonEventParser.parse call yields null when its parser does not match, so
                // the elvis chain tries them in this order and stops at the first non-null result;
                // when none match, a BusErrorEvent carrying the raw data is returned.
                return JsonEventParser.parse(id, dataObject, BannerImpressionParser)
                        ?: JsonEventParser.parse(id, dataObject, BannerExpandParser)
                        ?: JsonEventParser.parse(id, dataObject, BannerFocusParser)
                        ?: JsonEventParser.parse(id, dataObject, BannerRequestParser)
                        ?: JsonEventParser.parse(id, dataObject, BannerResizeParser)
                        ?: JsonEventParser.parse(id, dataObject, BannerAdParser)
                        ?: JsonEventParser.parse(id, dataObject, BannerCustomParser)
                        ?: BusEvent.BusErrorEvent(id,"No matching events found$data")
            } catch (e: Exception) {
                // Malformed JSON from the constructor and missing fields from the getters both
                // land here, so this parser never throws to the router; the exception's message
                // becomes the error text.
                return BusEvent.BusErrorEvent(id, e.localizedMessage ?: "")
            }
        }
    }

    /**
     * Web view payloads go whole to WebViewEventFactory, with no try/catch here, unlike the other
     * three parsers.
     */
    private object WebViewEventParser : (String, String) -> BusEvent {
        override fun invoke(id: String, data: String): BusEvent {
            return WebViewEventFactory.create(id, data)
        }
    }

    /**
     * Same first-match order as the banner parser: closeBrowser, then navigation, share sheet,
     * presentation and state changes, before the JsonEventParser chain.
     */
    private object OverlayEventParser : (String, String) -> BusEvent {
        override fun invoke(id: String, data: String): BusEvent {
            try {
                val dataObject = JSONObject(data)
                if (dataObject.has("closeBrowser")) {
                    return OverlayEvent.CloseBrowserEvent(id)
                }
                if (dataObject.has("navigationViewChange")) {
                    // All three fields are required; a navigationViewChange object without
                    // enableBack, enableForward or title throws and becomes a BusErrorEvent.
                    val enableBack = dataObject.getJSONObject("navigationViewChange").getBoolean("enableBack")
                    val enableForward = dataObject.getJSONObject("navigationViewChange").getBoolean("enableForward")
                    val title = dataObject.getJSONObject("navigationViewChange").getString("title")
                    return OverlayEvent.NavigationChangeEvent(id, enableBack, enableForward, title)
                }
                if (dataObject.has("openShareSheet")) {
                    val shareSheetData = dataObject.getJSONObject("openShareSheet").getString("data")
                    return OverlayEvent.ShareSheetEvent(id, shareSheetData)
                }
                if (dataObject.has("presentBrowserView")) {
                    return OverlayEvent.PresentBrowserEvent(id)
                }
                if (dataObject.has("presentationStateChange")) {
                    val from = dataObject.getJSONObject("presentationStateChange").getString("from")
                    val to = dataObject.getJSONObject("presentationStateChange").getString("to")
                    // The url comes from a nested data object, so the payload must look like
                    // {"from":"a","to":"b","data":{"url":"u"}}; without data the result is an
                    // error event.
                    val url = dataObject.getJSONObject("presentationStateChange").getJSONObject("data").getString("url")
                    return OverlayEvent.PresentationStateEvent(id, from, to, url)
                }
                return JsonEventParser.parse(id, dataObject, NavigationChangeParser)
                        ?: JsonEventParser.parse(id, dataObject, BrowserDismissParser)
                        ?: JsonEventParser.parse(id, dataObject, ShareSheetParser)
                        ?: JsonEventParser.parse(id, dataObject, BrowserVisibilityParser)
                        ?: JsonEventParser.parse(id, dataObject, BrowserLoadParser)
                        ?: JsonEventParser.parse(id, dataObject, BrowserCloseRequestParser)
                        ?: BusEvent.BusErrorEvent(id,"No matching events found$data")
            } catch (e: Exception) {
                return BusEvent.BusErrorEvent(id, e.localizedMessage ?: "")
            }
        }
    }

    /**
     * Load, error, reload, recovery and closable payloads are decoded inline in this order;
     * everything else goes through the JsonEventParser chain below.
     */
    private object FullscreenEventParser : (String, String) -> BusEvent {
        override fun invoke(id: String, data: String): BusEvent {
            try {
                val dataObject = JSONObject(data)
                if (dataObject.has("webViewLoadStarted")) {
                    val url = dataObject.getJSONObject("webViewLoadStarted").getString("url")
                    return FullscreenEvent.WebViewLoadStartedEvent(id, url)
                }
                if (dataObject.has("webViewLoadFinished")) {
                    val url = dataObject.getJSONObject("webViewLoadFinished").getString("url")
                    return FullscreenEvent.WebViewLoadFinishedEvent(id, url)
                }
                if (dataObject.has("webViewError")) {
                    val message = dataObject.getJSONObject("webViewError").getString("message")
                    // Unlike the other fields, code is optional: optInt yields 0 when it is absent
                    // or not numeric, while a missing message or url still throws.
                    val errorCode = dataObject.getJSONObject("webViewError").optInt("code")
                    val url = dataObject.getJSONObject("webViewError").getString("url")
                    return FullscreenEvent.WebViewErrorEvent(id,message, errorCode, url)
                }
                if (dataObject.has("catalogFrameReload")) {
                    val url = dataObject.getJSONObject("catalogFrameReload").getString("url")
                    // url, params and query are all required; a catalogFrameReload object missing
                    // any of them throws and becomes a BusErrorEvent.
                    val params = dataObject.getJSONObject("catalogFrameReload").getString("params")
                    val query = dataObject.getJSONObject("catalogFrameReload").getString("query")
                    return FullscreenEvent.CatalogFrameReloadEvent(id,url, params, query)
                }
                if (dataObject.has("setRecoveryParams")) {
                    val params = dataObject.getJSONObject("setRecoveryParams").getString("params")
                    return FullscreenEvent.RecoveryParamsEvent(id, params)
                }
                if (dataObject.has("setClosable")) {
                    // isClosable and disableDialog must both be present, and disableDialog is
                    // passed as the third constructor argument.
                    val closable = dataObject.getJSONObject("setClosable").getBoolean("isClosable")
                    val disabled = dataObject.getJSONObject("setClosable").getBoolean("disableDialog")
                    return FullscreenEvent.SetClosableEvent(id,closable, disabled)
                }
                // Nine fallback parsers are tried in order, and the first whose parse returns
                // non-null decides the event, so moving a broader parser earlier would shadow the
                // ones after it.
                return JsonEventParser.parse(id, dataObject, ViewPresentedParser)
                        ?: JsonEventParser.parse(id, dataObject, ViewDismissedParser)
                        ?: JsonEventParser.parse(id, dataObject, ViewClickedParser)
                        ?: JsonEventParser.parse(id, dataObject, ViewReadyParser)
                        ?: JsonEventParser.parse(id, dataObject, ViewRefreshParser)
                        ?: JsonEventParser.parse(id, dataObject, ViewStateParser)
                        ?: JsonEventParser.parse(id, dataObject, LoadStateParser)
                        ?: JsonEventParser.parse(id, dataObject, PageRenderedParser)
                        ?: JsonEventParser.parse(id, dataObject, PageFailedParser)
                        ?: BusEvent.BusErrorEvent(id,"No matching events found$data")
            } catch (e: Exception) {
                // As in the other parsers, any exception raised while parsing becomes an error
                // event tagged with the same id.
                return BusEvent.BusErrorEvent(id, e.localizedMessage ?: "")
            }
        }
    }
}
