package com.draratix.android.sdk.bus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/**
 * Wraps [flow] in a [ScopedFlowWrapper] in order to provide observers with a [CoroutineScope]
 * in which to collect values emitted on the flow.
 */
fun <T : BusEvent> wrapFlow(flow: SharedFlow<T>, scope: CoroutineScope) : ScopedFlowWrapper<T> {
    // The wrapper pairs the flow with scope, giving observers a scope to collect in.
    return ScopedFlowWrapper(flow, scope)
}
