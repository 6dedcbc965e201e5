/*
 * Shows a non-cancelable Android alert dialog with at most three buttons and reports its lifecycle
 * to the presenter. setPresenter must be called before showDialog. A button press dismisses the
 * dialog, which fires onDialogClosed through the dismiss listener, and then passes the button name
 * to the presenter.
 */
package com.draratix.android.sdk.jsAlertDialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.UiThread
import com.draratix.android.sdk.utility.DialogButtonListener

/**
 *
 * This class is the JS [AlertDialogView] concrete implementation.
 *
 * This class is only responsible for displaying the UI and
 * attaching listeners, it does not handle any kind of logic.
 */
internal class JsAlertDialogView : AlertDialogView {

    private lateinit var presenter: AlertDialogPresenter

    private var dialog: AlertDialog? = null

    override fun showDialog(context: Context, title: String?, message: String, buttonTexts: List<String>) {
        val buttonListeners = mutableListOf<DialogButtonListener>()

        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)

        dialog = builder
            .setCancelable(false)
            .create().apply {
                buttonTexts.forEachIndexed { index, name ->
                    // limit to 3 buttons
                    if (index < 3) {
                        val buttonListener = DialogInterface.OnClickListener { dialog, _ ->
                            onButtonClick(name, dialog)
                        }
                        val delayedButtonClickListener = DialogButtonListener(buttonListener)
                        buttonListeners.add(delayedButtonClickListener)
                        // Indexes 0, 1 and 2 map to -1, -2 and -3, the platform's positive,
                        // negative and neutral button slots, so the second text becomes the
                        // negative button.
                        setButton(-1 * (index+1), name, delayedButtonClickListener)
                    }
                }
                setOnDismissListener(::onDismiss)
                show()
            }

        buttonListeners.forEach {
            // Each wrapper is attached only after show(), once the dialog has been created.
            it.attach(dialog)
        }

        presenter.onDialogShown()
    }

    override fun setPresenter(presenter: AlertDialogPresenter) {
        this.presenter = presenter
    }

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    @UiThread
    private fun onDismiss(dialogInterface: DialogInterface) {
        // Cleared so that a later dismissDialog call does nothing once the dialog is closed.
        dialog = null
        presenter.onDialogClosed()
    }

    @UiThread
    private fun onButtonClick(buttonName: String, dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
        presenter.onButtonClicked(buttonName)
    }
}
