/*
 * Exposes methods that JavaScript in a WebView can call once this object is registered there, and
 * turns each call into a named message for the JsMessageHandler, with at most one string argument.
 * Boolean arguments are sent as their string form. The two orientation arguments are packed into
 * one JSON object string.
 */
package com.draratix.android.sdk.jsinterface

import android.webkit.JavascriptInterface
import com.draratix.android.sdk.webview.JsMessageHandler
import org.json.JSONObject

internal class JsBridge(private val onJSMessageHandler: JsMessageHandler) {

    @JavascriptInterface
    fun close() {
        onJSMessageHandler.sendMessage("close")
    }

    @JavascriptInterface
    fun open(url: String) {
        onJSMessageHandler.sendMessage("open", url)
    }

    @JavascriptInterface
    fun playVideo(url: String) {
        onJSMessageHandler.sendMessage("playVideo", url)
    }    

    @JavascriptInterface
    fun useCustomClose(useCustomClose: Boolean) {
        onJSMessageHandler.sendMessage("useCustomClose", useCustomClose.toString())
    }

    @JavascriptInterface
    fun storePicture(uri: String) {        
        onJSMessageHandler.sendMessage("storePicture", uri)
    }    

    @JavascriptInterface
    fun createCalendarEvent(params: String) {
        onJSMessageHandler.sendMessage("createCalendarEvent", params)
    }    
    
    @JavascriptInterface
    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        // Both values are sent as strings, e.g. (true, "portrait") gives
        // {"allowOrientationChange":"true","forceOrientationChange":"portrait"}.
        val orientationPropertiesJson = mapOf("allowOrientationChange" to allowOrientationChange.toString(),
                                              "forceOrientationChange" to forceOrientation)
        onJSMessageHandler.sendMessage("setOrientationProperties", JSONObject(orientationPropertiesJson).toString())        
    }
}
