package com.draratix.android.sdk.annotation

/**
 * Marks a method that is called from JavaScript by its name, so its signature must stay as it is.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RetainMethodSignature
