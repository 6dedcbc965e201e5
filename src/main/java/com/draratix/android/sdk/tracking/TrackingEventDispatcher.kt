/*
 * Forwards ad and video tracking events to every registered listener, serializing all dispatch
 * through one coroutine mutex. Show, click, dismiss, pause, skip, error and close pass on only the
 * first call, using one-shot flags. Replay, mute and resume pass on every call. Playback progress
 * reaches listeners only through trackProgress, which turns a position and duration into start,
 * quartile and per-second callbacks.
 */
package com.draratix.android.sdk.tracking

import java.util.Collections
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 *  Forwards tracking events and video progress to the registered listeners
 */
internal class TrackingEventDispatcher : TrackingEventSource {

    private val listeners = Collections.synchronizedList(mutableListOf<TrackingEvents>())
    /**
     * Whole seconds already sent through onTimeUpdate; gains one entry per distinct second and is
     * never cleared.
     */
    private val reportedTimes = Collections.synchronizedSet(mutableSetOf<Long>())
    /**
     * Each dispatch checks and sets its flag and walks the listeners while holding this lock, so
     * concurrent coroutines cannot deliver an event twice.
     */
    private val lock = Mutex()
    /**
     * These flags are never reset, so each guarded event reaches listeners at most once for the
     * life of this dispatcher.
     */
    private var startReported = false
    private var firstQuartileReported = false
    private var midpointReported = false
    private var thirdQuartileReported = false
    private var errorReported = false
    private var pauseReported = false
    private var adShownReported = false
    private var adDismissedReported = false
    private var adClickedReported = false
    private var closeReported = false
    private var skipReported = false

    override suspend fun onAdShown() {
        lock.withLock {
            if (!adShownReported) {
                adShownReported = true
                listeners.forEach { it.onAdShown() }
            }
        }
    }

    override suspend fun onStart() {

    }

    override suspend fun onFirstQuartile() {

    }

    override suspend fun onMidpoint() {

    }

    override suspend fun onThirdQuartile() {

    }

    override suspend fun onTimeUpdate(viewedForInSeconds: Long) {

    }

    /**
     * Clicks are passed on as sendClick, and only the first one.
     */
    override suspend fun onAdClicked() {
        lock.withLock {
            if (!adClickedReported) {
                adClickedReported = true
                listeners.forEach { it.sendClick() }
            }
        }
    }

    override suspend fun onAdDismissed() {
        lock.withLock {
            if (!adDismissedReported) {
                adDismissedReported = true
                listeners.forEach { it.onAdDismissed() }
            }
        }
    }

    /**
     * Replay has no flag, so every call reaches the listeners.
     */
    override suspend fun onReplay() {
        lock.withLock {
            listeners.forEach { it.onReplay() }
        }
    }

    override suspend fun onMute() {
        lock.withLock {
            listeners.forEach { it.onMute() }
        }
    }

    /**
     * Only the first pause is sent, so a pause that follows a resume is dropped.
     */
    override suspend fun onPause() {
        lock.withLock {
            if (!pauseReported) {
                pauseReported = true
                listeners.forEach { it.sendPause() }
            }
        }
    }

    override suspend fun onSkip() {
        lock.withLock {
            if (!skipReported) {
                skipReported = true
                listeners.forEach { it.sendSkip() }
            }
        }
    }

    override suspend fun onError() {
        lock.withLock {
            if (!errorReported) {
                errorReported = true
                listeners.forEach { it.onError() }
            }
        }
    }

    override suspend fun onResume() {
        lock.withLock {
            listeners.forEach { it.sendResume() }
        }
    }

    override suspend fun onClose() {
        lock.withLock {
            if (!closeReported) {
                closeReported = true
                listeners.forEach { it.onClose() }
            }
        }
    }

    /**
     * Example: duration 20000 and progress 10000 give 10 elapsed seconds and percent 0.5, which
     * fires the first quartile but not the midpoint, since the check needs more than 0.5.
     */
    override suspend fun trackProgress(duration: Long, progress: Long) {
        lock.withLock {
            // A duration of zero or less is ignored, which avoids dividing by zero and also holds
            // back start.
            if (duration > 0) {
                val elapsedSeconds = progress / 1000
                val percent = progress.toFloat() / duration
                // Start fires on the first call with a positive duration, even when progress is 0.
                if (!startReported) {
                    startReported = true
                    listeners.forEach { it.sendStart() }
                }
                // The checks run in sequence, so one call at 0.8 fires the first quartile, the
                // midpoint and the third quartile in that order.
                if (!firstQuartileReported && percent > 0.25f) {
                    firstQuartileReported = true
                    listeners.forEach { it.sendFirstQuartile() }
                }
                if (!midpointReported && percent > 0.5f) {
                    midpointReported = true
                    listeners.forEach { it.sendMidpoint() }
                }
                if (!thirdQuartileReported && percent > 0.75f) {
                    thirdQuartileReported = true
                    listeners.forEach { it.sendThirdQuartile() }
                }
                // Seeking back does not repeat a second, and seconds jumped over are never filled
                // in.
                if (!reportedTimes.contains(elapsedSeconds)) {
                    reportedTimes.add(elapsedSeconds)
                    listeners.forEach { it.onTimeUpdate(elapsedSeconds) }
                }
            }
        }
    }

    /**
     * A listener added late misses every one-shot event that was already sent.
     */
    override suspend fun addListener(trackingEvents: TrackingEvents) {
        lock.withLock {
            listeners.add(trackingEvents)
        }
    }
}
