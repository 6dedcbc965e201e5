/*
 * Loads a placement's bid response data and gives the current session token.
 */
package com.draratix.android.sdk.bidding

interface BiddingController {
    fun loadBid(placementName: String, bidResponseData: String): Boolean

    fun getSessionToken(): String
}
