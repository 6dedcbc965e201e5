/*
 * Starts Open Measurement ad sessions through the OMID library and checks what they register. The
 * native case builds its session from the parsed VAST ad and attaches it to a plain View. It then
 * routes player progress and user actions through TrackingEventDispatcher into the session's video
 * events, and reads the recorded event names back in order. The web case starts on a WebView with
 * reference data taken from a JSON string, and it answers with no-op video events.
 */
package com.draratix.android.sdk.om

import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.vast.VastAd
import com.draratix.android.sdk.model.vast.VastAdTest
import com.draratix.android.sdk.tracking.TrackingEventDispatcher
import com.iab.omid.library.jungroup.adsession.Partner
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OmSessionTest {

    private val context = RuntimeEnvironment.getApplication()
    private val partner = Partner.createPartner("Draratix", "1.0")

    @Test
    fun nativeSessionStartsFromVastAndReceivesMediaEventsThroughTheDispatcher() = runBlocking {
        val vastAd = VastAd.parse(JSONObject(VastAdTest.VAST))
        val session = OmNativeAdSession(partner, "var omid = {};", vastAd, "reference", ThreadAssert())
        val adView = View(context)

        session.startSession(adView)
        // adSession is nullable, so it is read only after startSession has run.
        val adSession = session.adSession!!
        assertTrue(adSession.isStarted)
        assertSame(adView, adSession.adView)
        // Only the omid verification's script becomes a verification resource, matching what
        // VastAd.omidVerifications returns.
        assertEquals(listOf("https://om.test/verify.js"),
            adSession.context.verificationScriptResources!!.map { it.resourceUrl.toString() })
        // The VAST skipoffset of 5000 ms becomes 5 seconds in the video properties.
        assertEquals(5f, session.buildVideoProperties().skipOffset)

        val dispatcher = TrackingEventDispatcher()
        dispatcher.addListener(session.createVideoEvents(0.5f))
        // Against a 30000 ms duration, progress 0 gives start, 8000 passes the quarter at 7500,
        // 16000 passes the midpoint at 15000, and 24000 passes the third quarter at 22500.
        for (progress in longArrayOf(0, 8000, 16000, 24000)) {
            dispatcher.trackProgress(30000, progress)
        }
        dispatcher.onPause()
        dispatcher.onResume()
        dispatcher.onAdClicked()
        dispatcher.onSkip()

        // loaded and impression precede every dispatched event, so they come from starting the
        // session. The click and skip calls arrive as adUserInteraction and skipped.
        assertEquals(
            listOf("loaded", "impression", "start", "firstQuartile", "midpoint", "thirdQuartile",
                "pause", "resume", "adUserInteraction", "skipped"),
            adSession.e.events
        )
    }

    @Test
    fun webSessionStartsOnTheWebView() {
        val webView = WebView(context)
        // customData from the JSON becomes the session's custom reference data.
        val session = OmWebAdSession(partner, """{"forVideo": true, "customData": "ref"}""")

        session.startSession(webView)

        val adSession = session.adSession!!
        assertTrue(adSession.isStarted)
        assertSame(webView, adSession.context.webView)
        assertSame(webView, adSession.adView)
        assertEquals("ref", adSession.context.customReferenceData)
        // A web session answers with NoOpTrackingEvents, so dispatcher events sent to it are not
        // recorded.
        assertTrue(session.createVideoEvents(1f) is NoOpTrackingEvents)
    }
}
