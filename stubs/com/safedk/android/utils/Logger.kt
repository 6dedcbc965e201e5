/*
 * Plain stand-in for SafeDK's Logger (com.safedk.android.utils), an ad-monitoring service that is not
 * rebuilt here: it logs the SafeDK line through android.util.Log.
 */
package com.safedk.android.utils

import android.util.Log

object Logger {
    @JvmStatic
    fun d(message: String) {
        Log.d("SafeDK", message)
    }
}
