package com.draratix.android.sdk.om

import android.view.View
import com.draratix.android.sdk.tracking.TrackingEvents
import com.iab.omid.library.jungroup.adsession.AdSession

/**
 * Starts an Open Measurement session for an ad view and hands on its video events.
 */
interface OmSessionController {
    val adSession: AdSession?

    fun createVideoEvents(volume: Float): TrackingEvents

    fun startSession(adView: View)

    fun clearAdSession(adSession: AdSession?)

    /**
     * Registers the ad view with the session before it starts.
     */
    fun signalAdStart(adView: View) {
        adSession?.registerAdView(adView)
    }
}
