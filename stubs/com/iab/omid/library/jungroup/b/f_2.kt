/*
 * Plain stand-in for the IAB Open Measurement SDK's event publisher (see adsession/AdSession.kt).
 */
package com.iab.omid.library.jungroup.b

import com.iab.omid.library.jungroup.adsession.AdSessionStatePublisher
import org.json.JSONObject

class f_2 {
    object a {
        /** Publishes [event] to the session behind [publisher]. */
        @JvmStatic
        fun a(publisher: AdSessionStatePublisher, event: String, data: JSONObject?) {
            publisher.events.add(event)
        }
    }
}
