/*
 * Starts an OM HTML session for an ad shown in a WebView, configured from a JSON string.
 * startSession parses sessionData, takes the required "forVideo" flag and optional "customData",
 * builds an HTML context holding the WebView, creates the session, then calls signalAdStart and
 * adSession.a(). Media events come from JavaScript in the page, so createVideoEvents always
 * returns no-op tracking.
 */
package com.draratix.android.sdk.om

import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.tracking.TrackingEvents
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.JsonUtils
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.AdSessionConfiguration
import com.iab.omid.library.jungroup.adsession.AdSessionContext
import com.iab.omid.library.jungroup.adsession.AdSessionContextType
import com.iab.omid.library.jungroup.adsession.CreativeType
import com.iab.omid.library.jungroup.adsession.ImpressionType
import com.iab.omid.library.jungroup.adsession.Owner
import com.iab.omid.library.jungroup.adsession.Partner
import org.json.JSONObject

class OmWebAdSession(
    private val omPartner: Partner,
    private val sessionData: String
) : OmSessionController {

    override var adSession: AdSession? = null
        private set

    /**
     * A new NoOpTrackingEvents is returned each time, whatever the volume and session state.
     */
    override fun createVideoEvents(volume: Float): TrackingEvents {
        return NoOpTrackingEvents()
    }

    override fun startSession(adView: View) {
        // Invalid JSON or a missing or non-boolean "forVideo" throws JSONException here, outside
        // the try below, so it reaches the caller.
        val sessionDataJson = JSONObject(sessionData)
        val forVideo = sessionDataJson.getBoolean("forVideo")
        val customData = JsonUtils.optStringOrNull(
            sessionDataJson,
            "customData"
        )

        // Example: {"forVideo":false} makes the media events owner NONE, while true makes it
        // JAVASCRIPT.
        val mediaType = if (forVideo) Owner.JAVASCRIPT else Owner.NONE
        // A view that is not a WebView throws ClassCastException, which is not caught.
        val optionalWebView = adView as WebView

        try {
            // Validate the HTML session context arguments before building it
            com.iab.omid.library.jungroup.d.c_2.a(omPartner, "Partner is null")
            com.iab.omid.library.jungroup.d.c_2.a(optionalWebView, "WebView is null")
            // A missing customData skips the check; a present value has the same 256-character
            // limit as the native session.
            if (customData != null && customData.length > 256) {
                throw IllegalArgumentException("CustomReferenceData is greater than 256 characters")
            }
            // The WebView fills the second argument; script content and verification resources are
            // null for an HTML context.
            val sessionContext = AdSessionContext(
                omPartner,
                optionalWebView,
                null,
                null,
                null,
                customData,
                AdSessionContextType.HTML
            )
            // Creative type and impression are defined by JavaScript, with JAVASCRIPT as
            // impression owner and mediaType as media events owner.
            adSession = AdSession.createAdSession(
                AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.DEFINED_BY_JAVASCRIPT,
                    ImpressionType.DEFINED_BY_JAVASCRIPT,
                    Owner.JAVASCRIPT,
                    mediaType,
                    false
                ),
                sessionContext
            )
        }
        catch (e: IllegalArgumentException) {
            // The IAB OM SDK throws an IllegalArgumentException if any of the arguments to
            // AdSessionContext() are invalid or the length of the CustomReferenceData is
            // larger than 256 characters.
            DraraTixLog.e("Error creating or configuring open measurement ad session: ${e.localizedMessage}")
        }

        // Runs even when session creation failed; adSession.a() below runs only when a session
        // exists.
        signalAdStart(adView)
        adSession?.a()
    }

    /**
     * The parameter is not read; only the stored session reference is cleared.
     */
    override fun clearAdSession(adSession: AdSession?) {
        this.adSession = null
    }
}
