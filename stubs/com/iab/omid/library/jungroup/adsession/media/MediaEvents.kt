/*
 * Plain stand-in for the IAB Open Measurement SDK's media events (see adsession/AdSession.kt).
 */
package com.iab.omid.library.jungroup.adsession.media

import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.b.f_2
import com.iab.omid.library.jungroup.d.c_2
import org.json.JSONObject

enum class InteractionType { CLICK }

enum class Position { STANDALONE }

class VastProperties(val isSkippable: Boolean, val skipOffset: Float?, val isAutoPlay: Boolean, val position: Position)

class MediaEvents private constructor(@JvmField val a: AdSession) {
    /**
     * Any duration and volume pass in this stub, unlike Open Measurement, which throws for a
     * nonpositive duration or a volume outside 0 to 1.
     */
    fun start(duration: Float, mediaPlayerVolume: Float) {
        c_2.b(a)
        f_2.a.a(a.e, "start", JSONObject().put("duration", duration).put("mediaPlayerVolume", mediaPlayerVolume))
    }

    fun adUserInteraction(interactionType: InteractionType) {
        c_2.b(a)
        f_2.a.a(a.e, "adUserInteraction", JSONObject().put("interactionType", interactionType.name))
    }

    companion object {
        @JvmStatic
        fun createMediaEvents(adSession: AdSession) = MediaEvents(adSession)
    }
}
