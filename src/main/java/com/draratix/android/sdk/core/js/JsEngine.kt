package com.draratix.android.sdk.core.js

/**
 * Evaluates JavaScript in one context that keeps its shared code between evaluations.
 */
interface JsEngine {
    fun addListener(listener: JsEvaluationListener)

    fun removeListener(listener: JsEvaluationListener)

    fun evaluate(script: String): Any?

    suspend fun evaluateAsync(script: String): Any?

    suspend fun executeScript(script: String)

    suspend fun loadSharedCode(script: String): Boolean

    fun isClosed(): Boolean

    fun close()

    /**
     * Makes [obj] reachable from JavaScript as the global [name].
     */
    fun setGlobalObject(obj: Any, name: String)
}
