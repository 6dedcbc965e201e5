/*
 * Shows a dialog's title, message and button texts, and dismisses it, for an AlertDialogPresenter.
 */
package com.draratix.android.sdk.jsAlertDialog

import android.content.Context

interface AlertDialogView {
    fun showDialog(context: Context, title: String?, message: String, buttonTexts: List<String>)

    fun setPresenter(presenter: AlertDialogPresenter)

    fun dismissDialog()
}
