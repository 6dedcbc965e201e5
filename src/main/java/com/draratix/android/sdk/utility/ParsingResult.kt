package com.draratix.android.sdk.utility

/**
 * The outcome of reading a value: the value, or why it could not be read.
 */
sealed class ParsingResult<out T> {
    data class Success<T>(val value: T) : ParsingResult<T>()
    data class Failure<T>(val message: String, val code: Int, val exception: Throwable?) : ParsingResult<T>()
}
