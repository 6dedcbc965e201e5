/*
 * Reads a web-view bus body: only a presentDialog body becomes an event, and anything else becomes
 * a BusErrorEvent.
 */
package com.draratix.android.sdk.webview

import com.draratix.android.sdk.api.data.DialogButton
import com.draratix.android.sdk.api.data.DialogPresentation
import com.draratix.android.sdk.bus.BusEvent
import org.json.JSONObject

sealed class WebViewEvent : BusEvent() {
    data class PresentDialogEvent(override val id: String, val presentation: DialogPresentation) : WebViewEvent()
}

object WebViewEventFactory {
    fun create(id: String, data: String): BusEvent {
        try {
            val dataObject = JSONObject(data)
            if (dataObject.has("presentDialog")) {
                val dialog = dataObject.getJSONObject("presentDialog")
                // A missing buttons array gives a null list rather than an empty one.
                val buttons = dialog.optJSONArray("buttons")?.let { array ->
                    List(array.length()) {
                        val button = array.getJSONObject(it)
                        // An empty or missing name becomes null, while a missing value becomes an
                        // empty string.
                        DialogButton(button.optString("name").ifEmpty { null }, button.optString("value"))
                    }
                }
                val presentation = DialogPresentation(
                    dialog.optString("title").ifEmpty { null },
                    dialog.optString("message").ifEmpty { null },
                    buttons
                )
                return WebViewEvent.PresentDialogEvent(id, presentation)
            }
            // The unmatched body is appended directly to the message.
            return BusEvent.BusErrorEvent(id, "No matching events found$data")
        } catch (e: Exception) {
            // Malformed JSON or a non-object button ends here, as an error event with the
            // exception's message or an empty string.
            return BusEvent.BusErrorEvent(id, e.localizedMessage ?: "")
        }
    }
}
