package com.draratix.android.sdk.tracking

/**
 * Times the load of a page and the time spent on it, in the foreground and the background.
 */
interface Tracker {
    fun startLoading(inBackground: Boolean)
    fun finish(reason: Reason)
    fun startOnPage(inBackground: Boolean)
    fun stopOnPage()
    fun setBackground(background: Boolean)
    fun sendTrackingEvent()

    enum class Reason(val value: String) {
        LOADED("loaded"),
        CLOSED("closed")
    }
}

interface TrackerCreator {
    fun createTracker(urlToTrack: String): Tracker
}
