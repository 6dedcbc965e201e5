package com.draratix.android.sdk.core.js

/**
 * Hears the errors of a [JsEngine]'s evaluations.
 */
interface JsEvaluationListener {
    fun onError(error: String)
}
