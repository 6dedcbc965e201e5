package com.draratix.android.sdk.core.js

import com.draratix.android.sdk.analytics.AnalyticsController
import com.draratix.android.sdk.utility.DraraTixLog
import com.koushikdutta.quack.QuackContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * An [JsEngine] that can handle evaluating Javascript code.
 *
 * The Js evaluation is done using Quack
 *
 * @param defaultDispatcher A dispatcher for running the asynchronous evaluations.
 */
internal class JsEvaluator(
    private val defaultDispatcher: CoroutineDispatcher,
) : JsEngine {

    private var analytics: AnalyticsController? = null
    /**
     * One context serves every call on this instance, so code run by loadSharedCode stays visible
     * to later evaluations until close().
     */
    private val context = QuackContext.create()

    private val listeners = mutableListOf<JsEvaluationListener>()

    /**
     * Adds a [JsEvaluationListener] to the evaluator.
     */
    override fun addListener(listener: JsEvaluationListener) {
        listeners.add(listener)
    }

    /**
     * Removes a [JsEvaluationListener] from the evaluator
     */
    override fun removeListener(listener: JsEvaluationListener) {
        listeners.remove(listener)
    }

    /**
     * Evaluates a script immediately
     */
    override fun evaluate(script: String): Any? {
        DraraTixLog.d("Evaluating script $script")
        // A failure does not throw to the caller. Every listener gets the error and the call
        // returns null.
        return try {
            context.evaluate(script)
        } catch (e: Exception) {
            DraraTixLog.e("Evaluate $script failed with exception $e", e)
            listeners.forEach {
                // If localizedMessage is null, the stack trace text is sent instead, so listeners
                // always get a non-null string.
                it.onError(e.localizedMessage ?: e.stackTrace.contentToString())
            }
            null
        }
    }

    /**
     * Evaluates a script on the dispatcher and returns its result
     */
    override suspend fun evaluateAsync(script: String): Any? =
        withContext(defaultDispatcher) {
            DraraTixLog.d("Evaluating $script")
            try {
                context.evaluate(script)
            } catch (e: Exception) {
                DraraTixLog.e("Evaluate $script failed with exception $e", e)

                listeners.forEach { listener ->
                    listener.onError(e.localizedMessage ?: e.stackTrace.contentToString())
                }

                null
            }
        }

    /**
     * Executes a piece of JavaScript code asynchronously.
     * @param script The JS code to execute
     */
    override suspend fun executeScript(script: String) {
        // Only side effects matter here: the result is discarded and failures only reach the
        // listeners.
        withContext(defaultDispatcher) {
            DraraTixLog.d("Evaluating $script")
            try {
                context.evaluate(script)
            } catch (e: Exception) {
                DraraTixLog.e("Exception  $e")
                listeners.forEach { listener ->
                    listener.onError(e.localizedMessage ?: e.stackTrace.contentToString())
                }
            }
        }
    }

    /**
     * Load Javascript code which persists on context for later evaluations.
     */
    override suspend fun loadSharedCode(script: String): Boolean {
        // This is true only when the script ran without throwing. Its definitions then stay in the
        // shared context.
        return withContext(defaultDispatcher) {
            try {
                context.evaluate(script)
                true
            } catch (e: Exception) {
                DraraTixLog.e("Error loading shared code")

                listeners.forEach { listener ->
                    listener.onError(e.localizedMessage ?: e.stackTrace.contentToString())
                }

                false
            }
        }
    }

    override fun isClosed(): Boolean = false

    override fun close() = context.close()

    override fun setGlobalObject(obj: Any, name: String) {
       // After this call, scripts in this context can reach obj under the global name given.
       context.getGlobalObject().set(name, obj)
    }

    fun setAnalytics(analytics: AnalyticsController?) {
        this.analytics = analytics
    }
}
