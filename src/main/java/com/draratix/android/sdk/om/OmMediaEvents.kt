/*
 * Reports video playback milestones of one ad to an OM SDK MediaEvents object through the
 * TrackingEvents callbacks, logging each call and catching the listed library exceptions so they
 * reach the log instead of the player. Start and click use the public start and adUserInteraction
 * calls. Midpoint, quartiles, pause, resume, complete and skip each run the same two-step sequence
 * on mediaEvents.a and differ only in the event name string. Buffering, volume, fullscreen and
 * progress callbacks do nothing, and the volume fixed at construction is the only one ever
 * reported.
 */
package com.draratix.android.sdk.om

import com.draratix.android.sdk.tracking.TrackingEvents
import com.draratix.android.sdk.utility.DraraTixLog
import com.iab.omid.library.jungroup.adsession.media.InteractionType
import com.iab.omid.library.jungroup.adsession.media.MediaEvents

/**
 * Instances come from OmNativeAdSession.createVideoEvents, so mediaEvents belongs to that
 * session's adSession and volume is the value passed at that moment.
 */
class OmMediaEvents(private val mediaEvents: MediaEvents, private val volume: Float) : TrackingEvents {
    override suspend fun sendBufferStart() {
        // no-op, not currently captured
    }

    override suspend fun sendBufferFinish() {
        // no-op, not currently captured
    }

    override suspend fun sendVolumeChange() {
        // no-op, not currently captured
    }

    override suspend fun sendMidpoint() {
        DraraTixLog.d("onMidPoint")
        try {
            // This call runs on mediaEvents.a before the publish step; if it throws
            // IllegalStateException, the publish step below is skipped and only the error is
            // logged.
            com.iab.omid.library.jungroup.d.c_2.b(mediaEvents.a)
            val statePublisher = mediaEvents.a.e
            // The event name is the only thing that changes between the milestone methods; the
            // third argument is null in every one of them.
            com.iab.omid.library.jungroup.b.f_2.a.a(statePublisher.c(), "midpoint", null)
        } catch (e: IllegalStateException) {
            // Only IllegalStateException is caught here, so any other exception from the two calls
            // above propagates to the coroutine caller.
            DraraTixLog.e("Error notifying video midpoint with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun sendStart() {
        DraraTixLog.d("onStart")
        try {
            // Unlike the milestone methods, start is guarded against both IllegalArgumentException
            // and IllegalStateException, and either one is only logged.
            mediaEvents.start(volume, 1f)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error notifying video start with error msg - ${e.localizedMessage}")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video start with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun sendFullscreen() {
        // no-op, not currently captured
    }

    override suspend fun sendExitFullscreen() {
        // no-op, not currently captured
    }

    override suspend fun sendFirstQuartile() {
        DraraTixLog.d("onFirstQuartile")
        try {
            com.iab.omid.library.jungroup.d.c_2.b(mediaEvents.a)
            val statePublisher = mediaEvents.a.e
            com.iab.omid.library.jungroup.b.f_2.a.a(statePublisher.c(), "firstQuartile", null)
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video firstQuartile with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun sendThirdQuartile() {
        DraraTixLog.d("onThirdQuartile")
        try {
            com.iab.omid.library.jungroup.d.c_2.b(mediaEvents.a)
            val statePublisher = mediaEvents.a.e
            com.iab.omid.library.jungroup.b.f_2.a.a(statePublisher.c(), "thirdQuartile", null)
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video thirdQuartile with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun sendResume() {
        DraraTixLog.d("onResume")
        try {
            com.iab.omid.library.jungroup.d.c_2.b(mediaEvents.a)
            val statePublisher = mediaEvents.a.e
            com.iab.omid.library.jungroup.b.f_2.a.a(statePublisher.c(), "resume", null)
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video resume with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun sendPause() {
        DraraTixLog.d("onPause")
        try {
            com.iab.omid.library.jungroup.d.c_2.b(mediaEvents.a)
            val statePublisher = mediaEvents.a.e
            com.iab.omid.library.jungroup.b.f_2.a.a(statePublisher.c(), "pause", null)
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video pause with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun sendComplete() {
        DraraTixLog.d("onComplete")
        try {
            com.iab.omid.library.jungroup.d.c_2.b(mediaEvents.a)
            val statePublisher = mediaEvents.a.e
            com.iab.omid.library.jungroup.b.f_2.a.a(statePublisher.c(), "complete", null)
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video complete with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun sendSkip() {
        DraraTixLog.d("onSkip")
        try {
            com.iab.omid.library.jungroup.d.c_2.b(mediaEvents.a)
            val statePublisher = mediaEvents.a.e
            // The event name sent is "skipped", while the debug log says onSkip.
            com.iab.omid.library.jungroup.b.f_2.a.a(statePublisher.c(), "skipped", null)
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video skipped with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun sendClick() {
        DraraTixLog.d("onClick")
        try {
            // A click is reported as a user interaction of type CLICK, not as a named milestone
            // event.
            mediaEvents.adUserInteraction(InteractionType.CLICK)
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video adUserInteraction with error msg - ${e.localizedMessage}")
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error notifying video adUserInteraction with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * timeMS is not read, so playback progress never reaches the measurement session.
     */
    override suspend fun sendProgress(timeMS: Long) {
        // no-op, not currently captured
    }
}
