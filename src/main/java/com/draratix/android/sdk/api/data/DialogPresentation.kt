package com.draratix.android.sdk.api.data

/**
 * A dialog that the JavaScript asks for: a button's value goes back to the web view when it is clicked.
 */
data class DialogPresentation(val title: String?, val message: String?, val buttons: List<DialogButton>?)

data class DialogButton(val name: String?, val value: String)
