package com.draratix.android.sdk.jsAlertDialog

import android.content.Context
import com.draratix.android.sdk.api.data.DialogPresentation

/**
 *
 * This class is the JS [AlertDialogPresenter].
 *
 * It has a reference to the [AlertDialogView]
 * which is the component that displays the UI.
 *
 * It also has references to the [WebViewPresenter] and [AdDialogPresenter] in order
 * to handle cases where a button might have been clicked, a dialog shown or dismissed.
 */
internal class JsAlertDialogPresenter(
    private val jsAlertDialogView: AlertDialogView,
    private val webViewPresenter: WebViewPresenter,
    private val adDialogPresenter: AdDialogPresenter
) : AlertDialogPresenter {

    private val buttonActions = mutableMapOf<String, String>()

    init {
        jsAlertDialogView.setPresenter(this)
    }

    override fun showDialog(context: Context, presentDialog: DialogPresentation) {
        // If there is no message or no buttons, or the button list is empty, nothing is shown.
        val message = presentDialog.message ?: return

        val presentDialogButtons = presentDialog.buttons ?: return

        if (presentDialogButtons.isEmpty()) {
            return
        }

        // Clearing stops a button name from an earlier dialog from firing an action. Buttons
        // without a name are dropped. For a repeated name the last value wins, but the name keeps
        // its first position.
        buttonActions.clear()
        presentDialogButtons.forEach { button ->
            button.name?.let {
                buttonActions[it] = button.value
            }
        }

        jsAlertDialogView.showDialog(context, presentDialog.title, message, buttonActions.keys.toList())
    }

    override fun onButtonClicked(name: String) {
        val value = buttonActions[name] ?: return

        // An empty value makes the button only close the dialog.
        if (value.isNotEmpty()) {
            webViewPresenter.onButtonClicked(value)
        }
    }

    override fun dismissDialog() {
        jsAlertDialogView.dismissDialog()
    }

    override fun onDialogShown() {
        adDialogPresenter.onDialogShown()
    }

    override fun onDialogClosed() {
        adDialogPresenter.onDialogClosed()
    }
}
