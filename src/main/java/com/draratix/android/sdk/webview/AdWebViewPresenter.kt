package com.draratix.android.sdk.webview

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.draratix.android.sdk.bus.EventBus
import com.draratix.android.sdk.calendar.CalendarEventManager
import com.draratix.android.sdk.jsAlertDialog.AdDialogPresenter
import com.draratix.android.sdk.jsAlertDialog.JsAlertDialogPresenter
import com.draratix.android.sdk.jsAlertDialog.JsAlertDialogView
import com.draratix.android.sdk.jsAlertDialog.WebViewPresenter
import com.draratix.android.sdk.jsinterface.JsBridge
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Joins one ad [webView] to the SDK: its page's bridge messages, and the dialogs that the event bus asks
 * for on the web-view flow of [placementName], whose clicked buttons run their value in the page.
 */
internal class AdWebViewPresenter(
    private val webView: WebView,
    eventBus: EventBus,
    placementName: String,
    scope: CoroutineScope
) : JsMessageHandler, WebViewPresenter, AdDialogPresenter {

    init {
        webView.addJavascriptInterface(JsBridge(this), "JsBridge")
        scope.launch {
            eventBus.getWebViewEvents(placementName).collect { event ->
                if (event is WebViewEvent.PresentDialogEvent) {
                    // one dialog presenter a dialog, so that each shows and runs only its own buttons
                    JsAlertDialogPresenter(JsAlertDialogView(), this@AdWebViewPresenter, this@AdWebViewPresenter)
                        .showDialog(webView.context, event.presentation)
                }
            }
        }
    }

    override fun sendMessage(message: String, data: String?) {
        when (message) {
            "createCalendarEvent" -> CalendarEventManager().insertEvent(data ?: "", webView.context)
            "open" -> CalendarEventManager.startActivityTracked(
                webView.context,
                Intent(Intent.ACTION_VIEW, Uri.parse(data)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            else -> DraraTixLog.d("Bridge message $message not handled")
        }
    }

    override fun onButtonClicked(value: String) {
        webView.evaluateJavascript(value, null)
    }

    override fun onDialogShown() {
        DraraTixLog.d("Dialog shown")
    }

    override fun onDialogClosed() {
        DraraTixLog.d("Dialog closed")
    }
}
