package com.draratix.android.sdk.bus

/**
 * An event posted on the [EventBus] by the JavaScript for the ad instance [id].
 */
abstract class BusEvent {
    abstract val id: String

    /**
     * A posted body that matched no event, or could not be read.
     */
    data class BusErrorEvent(override val id: String, val message: String) : BusEvent()
}
