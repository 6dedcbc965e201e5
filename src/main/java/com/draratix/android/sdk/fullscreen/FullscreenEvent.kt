/*
 * Defines the fullscreen events carried on a placement's fullscreen flow: web view loading and
 * errors, catalog frame reloads, recovery params and closability, plus a KeyedEvent for key and
 * value pairs. Each parser object below pairs one key with the KeyedEvent constructor.
 */
package com.draratix.android.sdk.fullscreen

import com.draratix.android.sdk.bus.BusEvent
import com.draratix.android.sdk.bus.KeyEventParser

/**
 * Sealed, so a when over FullscreenEvent can be exhaustive without an else.
 */
sealed class FullscreenEvent : BusEvent() {
    data class WebViewLoadStartedEvent(override val id: String, val url: String) : FullscreenEvent()
    data class WebViewLoadFinishedEvent(override val id: String, val url: String) : FullscreenEvent()
    data class WebViewErrorEvent(override val id: String, val message: String, val errorCode: Int, val url: String) :
        FullscreenEvent()
    data class CatalogFrameReloadEvent(override val id: String, val url: String, val params: String, val query: String) :
        FullscreenEvent()
    data class RecoveryParamsEvent(override val id: String, val params: String) : FullscreenEvent()
    /**
     * Carries whether the view may be closed and, separately, whether the dialog is disabled.
     */
    data class SetClosableEvent(override val id: String, val closable: Boolean, val disableDialog: Boolean) :
        FullscreenEvent()
    data class KeyedEvent(override val id: String, val key: String, val value: String) : FullscreenEvent()
}

/**
 * FullscreenEvent::KeyedEvent is the (id, key, value) factory for all nine parsers below, which
 * differ only in their key.
 */
object ViewPresentedParser : KeyEventParser<FullscreenEvent>("viewPresented", FullscreenEvent::KeyedEvent)
object ViewDismissedParser : KeyEventParser<FullscreenEvent>("viewDismissed", FullscreenEvent::KeyedEvent)
object ViewClickedParser : KeyEventParser<FullscreenEvent>("viewClicked", FullscreenEvent::KeyedEvent)
object ViewReadyParser : KeyEventParser<FullscreenEvent>("viewReady", FullscreenEvent::KeyedEvent)
object ViewRefreshParser : KeyEventParser<FullscreenEvent>("viewRefresh", FullscreenEvent::KeyedEvent)
object ViewStateParser : KeyEventParser<FullscreenEvent>("viewState", FullscreenEvent::KeyedEvent)
object LoadStateParser : KeyEventParser<FullscreenEvent>("loadState", FullscreenEvent::KeyedEvent)
object PageRenderedParser : KeyEventParser<FullscreenEvent>("pageRendered", FullscreenEvent::KeyedEvent)
object PageFailedParser : KeyEventParser<FullscreenEvent>("pageFailed", FullscreenEvent::KeyedEvent)
