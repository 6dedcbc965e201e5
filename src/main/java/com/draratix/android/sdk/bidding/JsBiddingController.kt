package com.draratix.android.sdk.bidding

import com.draratix.android.sdk.core.js.JsEngine

import org.json.JSONObject

/**
 * Implementation of a [BiddingController] that communicates with the `HYPRBiddingController`
 * in the JavaScript engine.
 *
 * @param jsEngine The [JsEngine] for evaluating Javascript
 */
class JsBiddingController(
        private val jsEngine: JsEngine
) : BiddingController {

    override fun loadBid(placementName: String, bidResponseData: String): Boolean {
        // Arguments are passed as quoted JavaScript string literals
        val result = jsEngine.evaluate(
                "HYPRBiddingController.loadBid(${JSONObject.quote(placementName)}, ${JSONObject.quote(bidResponseData)});"
        )
        // The cast throws if the script returns anything other than a Boolean, including null.
        return (result as Boolean)
    }
    override fun getSessionToken(): String {
        val result = jsEngine.evaluate("HYPRBiddingController.getSessionToken();")
        // The cast throws unless the script returns a String.
        return (result as String)
    }
}
