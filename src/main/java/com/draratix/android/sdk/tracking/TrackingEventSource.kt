package com.draratix.android.sdk.tracking

/**
 * Takes an ad's tracking events and playback progress and forwards them to its listeners.
 */
interface TrackingEventSource {
    suspend fun onAdShown()
    suspend fun onStart()
    suspend fun onFirstQuartile()
    suspend fun onMidpoint()
    suspend fun onThirdQuartile()
    suspend fun onTimeUpdate(viewedForInSeconds: Long)
    suspend fun onAdClicked()
    suspend fun onAdDismissed()
    suspend fun onReplay()
    suspend fun onMute()
    suspend fun onPause()
    suspend fun onSkip()
    suspend fun onError()
    suspend fun onResume()
    suspend fun onClose()
    suspend fun trackProgress(duration: Long, progress: Long)
    suspend fun addListener(trackingEvents: TrackingEvents)
}
