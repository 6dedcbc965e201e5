/*
 * Verifies that VastAd.parse reads a JSON form of a VAST ad and that its query methods pick out
 * click, tracking, impression, viewability and verification URLs. Blank values are dropped, and
 * progress trackings are grouped by offset rather than event. The VAST constant is also read by
 * the OM session test, so a change to it affects both files.
 */
package com.draratix.android.sdk.model.vast

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VastAdTest {

    @Test
    fun parsesVastJsonAndAnswersItsQueries() {
        val ad = VastAd.parse(JSONObject(VAST))

        // Only the ClickThrough entry supplies the click-through URL. Of the two ClickTracking
        // entries, the empty one is dropped, leaving one URL.
        assertEquals("https://shop.test/", ad.clickThroughUrl())
        assertEquals(listOf("https://t.test/click"), ad.clickTrackingUrls())
        // Progress trackings carry an offset and stay out of the by-event map. The complete event,
        // whose value is a single space, is dropped, so only start and firstQuartile remain.
        assertEquals(
            mapOf("start" to listOf("https://t.test/start"), "firstQuartile" to listOf("https://t.test/q1")),
            ad.trackingUrlsByEvent()
        )
        // Offsets of 10000 and 10500 ms both land under key 10, so offsets are grouped by whole
        // seconds with the fraction dropped. URLs sharing a second keep their order.
        assertEquals(mapOf(10L to listOf("https://t.test/p10", "https://t.test/p10b")), ad.trackingUrlsByOffset())
        assertEquals(listOf("https://t.test/imp"), ad.impressionUrls())
        assertEquals(mapOf("Viewable" to listOf("https://t.test/view")), ad.viewableImpressionsByName())
        // Of the two AdVerifications only the first is returned; it is the one whose script
        // resource uses the omid API framework.
        assertEquals(listOf("iabtechlab.com-omid"), ad.omidVerifications().map { it.vendor })
        assertEquals("params", ad.omidVerifications()[0].verificationParameters)
        // With a skipoffset present in the Linear block, the ad reports itself skippable.
        assertTrue(ad.isSkippable())
    }

    @Test
    fun vastWithoutLinearHasNoClicksAndIsNotSkippable() {
        // An Ad with no Linear block still parses: click queries give null, maps come back empty
        // and the ad is not skippable.
        val ad = VastAd.parse(JSONObject("""{"Ad": {}}"""))

        assertNull(ad.clickThroughUrl())
        assertEquals(emptyMap<String, List<String>>(), ad.trackingUrlsByEvent())
        assertFalse(ad.isSkippable())
    }

    companion object {
        /**
         * Duration and offsets here are in milliseconds; the OM test reads skipoffset 5000 back as
         * 5 seconds. The blank tracking and click values feed the filtering checked above.
         */
        const val VAST = """
            {"Ad": {
              "Impressions": [{"value": "https://t.test/imp"}],
              "Linear": {
                "Duration": 30000, "skipoffset": 5000,
                "MediaFile": {"value": "https://v.test/a.mp4", "type": "video/mp4", "width": 640, "height": 360},
                "Trackings": [
                  {"event": "start", "value": "https://t.test/start"},
                  {"event": "firstQuartile", "value": "https://t.test/q1"},
                  {"event": "progress", "offset": 10000, "value": "https://t.test/p10"},
                  {"event": "progress", "offset": 10500, "value": "https://t.test/p10b"},
                  {"event": "complete", "value": " "}],
                "VideoClicks": [
                  {"name": "ClickThrough", "value": "https://shop.test/"},
                  {"name": "ClickTracking", "value": "https://t.test/click"},
                  {"name": "ClickTracking", "value": ""}]},
              "ViewableImpression": [{"name": "Viewable", "value": "https://t.test/view"}],
              "AdVerifications": [
                {"vendor": "iabtechlab.com-omid",
                 "JavaScriptResources": [{"value": "https://om.test/verify.js", "apiFramework": "omid", "browserOptional": true}],
                 "VerificationParameters": {"value": "params"}},
                {"vendor": "other",
                 "JavaScriptResources": [{"value": "https://x.test/v.js", "apiFramework": "vpaid", "browserOptional": true}]}]
            }}
        """
    }
}
