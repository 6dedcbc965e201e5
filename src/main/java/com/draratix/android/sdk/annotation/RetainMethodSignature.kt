package com.draratix.android.sdk.annotation

/**
 * Marks a method that JavaScript calls by its name, so its signature must stay as it is.
 */
annotation class RetainMethodSignature
