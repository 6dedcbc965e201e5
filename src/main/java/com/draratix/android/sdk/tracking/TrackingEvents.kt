/*
 * A listener for an ad's playback and tracking events in which every method is a suspend function
 * with an empty body. An implementer overrides only the events it needs and may suspend inside
 * them.
 */
package com.draratix.android.sdk.tracking

/**
 * Hears an ad's tracking events; each has an empty default.
 */
interface TrackingEvents {
    suspend fun sendBufferStart() {}
    suspend fun sendBufferFinish() {}
    suspend fun sendVolumeChange() {}
    suspend fun sendStart() {}
    suspend fun sendFirstQuartile() {}
    suspend fun sendMidpoint() {}
    suspend fun sendThirdQuartile() {}
    suspend fun sendComplete() {}
    suspend fun sendFullscreen() {}
    suspend fun sendExitFullscreen() {}
    suspend fun sendResume() {}
    suspend fun sendPause() {}
    suspend fun sendSkip() {}
    suspend fun sendClick() {}
    suspend fun sendProgress(timeMS: Long) {}
    suspend fun onAdShown() {}
    suspend fun onAdDismissed() {}
    suspend fun onReplay() {}
    suspend fun onMute() {}
    suspend fun onError() {}
    suspend fun onClose() {}
    suspend fun onTimeUpdate(viewedForInSeconds: Long) {}
}
