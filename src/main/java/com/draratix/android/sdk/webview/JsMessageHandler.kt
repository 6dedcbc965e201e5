package com.draratix.android.sdk.webview

/**
 * Takes the messages that the page sends through the JavaScript bridge.
 */
interface JsMessageHandler {
    fun sendMessage(message: String, data: String? = null)
}
