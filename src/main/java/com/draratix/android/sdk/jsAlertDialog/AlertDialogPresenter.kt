package com.draratix.android.sdk.jsAlertDialog

import android.content.Context
import com.draratix.android.sdk.api.data.DialogPresentation

interface AlertDialogPresenter {
    fun showDialog(context: Context, presentDialog: DialogPresentation)

    fun onButtonClicked(name: String)

    fun dismissDialog()

    fun onDialogShown()

    fun onDialogClosed()
}

/**
 * Gets the value of a clicked dialog button, to run in its web view.
 */
interface WebViewPresenter {
    fun onButtonClicked(value: String)
}

/**
 * Hears when the ad's dialog is shown and closed.
 */
interface AdDialogPresenter {
    fun onDialogShown()

    fun onDialogClosed()
}
