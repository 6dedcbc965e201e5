package com.draratix.android.sdk.bus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/**
 * A [flow] of bus events with the [scope] in which its observer collects them.
 */
class ScopedFlowWrapper<T : BusEvent>(val flow: SharedFlow<T>, val scope: CoroutineScope)
