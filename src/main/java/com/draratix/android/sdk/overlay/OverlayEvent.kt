/*
 * Defines the overlay browser events of a placement's overlay flow: closing, navigation state,
 * share sheet, presenting and presentation state changes, plus a KeyedEvent for key and value
 * pairs.
 */
package com.draratix.android.sdk.overlay

import com.draratix.android.sdk.bus.BusEvent
import com.draratix.android.sdk.bus.KeyEventParser

/**
 * Sealed, so a when over OverlayEvent can be exhaustive without an else.
 */
sealed class OverlayEvent : BusEvent() {
    data class CloseBrowserEvent(override val id: String) : OverlayEvent()
    /**
     * Carries back and forward availability together with the page title.
     */
    data class NavigationChangeEvent(
        override val id: String,
        val enableBack: Boolean,
        val enableForward: Boolean,
        val title: String
    ) : OverlayEvent()
    data class ShareSheetEvent(override val id: String, val data: String) : OverlayEvent()
    data class PresentBrowserEvent(override val id: String) : OverlayEvent()
    data class PresentationStateEvent(override val id: String, val from: String, val to: String, val url: String) :
        OverlayEvent()
    data class KeyedEvent(override val id: String, val key: String, val value: String) : OverlayEvent()
}

/**
 * OverlayEvent::KeyedEvent is the (id, key, value) factory for these six parsers, which differ
 * only in their key.
 */
object NavigationChangeParser : KeyEventParser<OverlayEvent>("navigationChange", OverlayEvent::KeyedEvent)
object BrowserDismissParser : KeyEventParser<OverlayEvent>("browserDismiss", OverlayEvent::KeyedEvent)
object ShareSheetParser : KeyEventParser<OverlayEvent>("shareSheet", OverlayEvent::KeyedEvent)
object BrowserVisibilityParser : KeyEventParser<OverlayEvent>("browserVisibility", OverlayEvent::KeyedEvent)
object BrowserLoadParser : KeyEventParser<OverlayEvent>("browserLoad", OverlayEvent::KeyedEvent)
object BrowserCloseRequestParser : KeyEventParser<OverlayEvent>("browserCloseRequest", OverlayEvent::KeyedEvent)
