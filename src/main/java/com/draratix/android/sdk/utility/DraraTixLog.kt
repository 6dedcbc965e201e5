/*
 * Logs debug and error lines under one tag, passing a null message on as an empty string.
 */
package com.draratix.android.sdk.utility

import android.util.Log

/**
 * The DraraTix SDK's log, through [android.util.Log].
 */
object DraraTixLog {
    private const val TAG = "DraraTix"

    fun d(message: String?) {
        Log.d(TAG, message ?: "")
    }

    fun e(message: String?, throwable: Throwable? = null) {
        Log.e(TAG, message ?: "", throwable)
    }
}
