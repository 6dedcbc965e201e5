/*
 * Keeps one shared flow per placement for a single topic and emits each parsed body to it, logging
 * and dropping bodies that parse to an error.
 */
package com.draratix.android.sdk.bus

import com.draratix.android.sdk.core.js.JsEngine
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Keeps one flow a placement for the events of [topic], read from their bodies by [parser].
 */
internal class TopicFlowRouter<T : BusEvent>(
    val topic: String,
    private val parser: (String, String) -> BusEvent,
    jsEngine: JsEngine,
    scope: CoroutineScope
) {
    private val flows = mutableMapOf<String, MutableSharedFlow<T>>()

    /**
     * Synchronized so two threads never create separate flows for one placement. A flow made here
     * has no replay, so emits reach only current collectors.
     */
    @Synchronized
    fun getFlow(placementName: String): MutableSharedFlow<T> =
        flows.getOrPut(placementName) { MutableSharedFlow() }

    suspend fun postUpdate(placementName: String, instanceId: String, data: String) {
        val event = parser(instanceId, data)
        if (event is BusEvent.BusErrorEvent) {
            DraraTixLog.e("$topic event for $placementName not handled: ${event.message}")
            return
        }
        @Suppress("UNCHECKED_CAST")
        getFlow(placementName).emit(event as T)
    }
}
