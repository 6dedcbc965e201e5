/*
 * Plain stand-in for the IAB Open Measurement SDK's argument and state checks (see adsession/AdSession.kt).
 */
package com.iab.omid.library.jungroup.d

import com.iab.omid.library.jungroup.adsession.AdSession

object c_2 {
    /** Throws [IllegalArgumentException] with [message] when [value] is null or an empty string. */
    @JvmStatic
    fun a(value: Any?, message: String) {
        if (value == null || (value is String && value.isEmpty())) {
            throw IllegalArgumentException(message)
        }
    }

    /** Throws [IllegalStateException] when [adSession] has not been started. */
    @JvmStatic
    fun b(adSession: AdSession) {
        if (!adSession.isStarted) {
            throw IllegalStateException("AdSession is not started")
        }
    }
}
