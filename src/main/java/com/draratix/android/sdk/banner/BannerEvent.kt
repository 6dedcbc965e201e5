/*
 * Defines the banner events carried on a placement's banner flow, and parser objects that each
 * pair one key with the KeyedEvent constructor.
 */
package com.draratix.android.sdk.banner

import com.draratix.android.sdk.bus.BusEvent
import com.draratix.android.sdk.bus.KeyEventParser

/**
 * Sealed, so a when over a BannerEvent can cover every case without an else.
 */
sealed class BannerEvent : BusEvent() {
    data class LoadAdSuccessEvent(override val id: String) : BannerEvent()
    data class LoadAdFailureEvent(override val id: String, val error: String) : BannerEvent()
    data class AdClickedEvent(override val id: String) : BannerEvent()
    data class AdClosedEvent(override val id: String) : BannerEvent()
    data class KeyedEvent(override val id: String, val key: String, val value: String) : BannerEvent()
}

/**
 * BannerEvent::KeyedEvent serves as the (id, key, value) factory that each of these seven parsers
 * is built with.
 */
object BannerImpressionParser : KeyEventParser<BannerEvent>("bannerImpression", BannerEvent::KeyedEvent)
object BannerExpandParser : KeyEventParser<BannerEvent>("bannerExpand", BannerEvent::KeyedEvent)
object BannerFocusParser : KeyEventParser<BannerEvent>("bannerFocus", BannerEvent::KeyedEvent)
object BannerRequestParser : KeyEventParser<BannerEvent>("bannerRequest", BannerEvent::KeyedEvent)
object BannerResizeParser : KeyEventParser<BannerEvent>("bannerResize", BannerEvent::KeyedEvent)
object BannerAdParser : KeyEventParser<BannerEvent>("bannerAd", BannerEvent::KeyedEvent)
object BannerCustomParser : KeyEventParser<BannerEvent>("bannerCustom", BannerEvent::KeyedEvent)
