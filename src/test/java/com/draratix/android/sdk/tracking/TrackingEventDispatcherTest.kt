/*
 * Checks how TrackingEventDispatcher forwards events to a TrackingEvents listener. Recording keeps
 * one label per callback, so whole sequences can be compared as lists. Lifecycle and user events
 * reach the listener once, while resume passes through each time. Playback progress becomes start,
 * quartile events and time updates that fire when the whole second changes.
 */
package com.draratix.android.sdk.tracking

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class TrackingEventDispatcherTest {

    private class Recording : TrackingEvents {
        val events = mutableListOf<String>()
        override suspend fun sendStart() { events.add("start") }
        override suspend fun sendFirstQuartile() { events.add("firstQuartile") }
        override suspend fun sendMidpoint() { events.add("midpoint") }
        override suspend fun sendThirdQuartile() { events.add("thirdQuartile") }
        override suspend fun sendPause() { events.add("pause") }
        override suspend fun sendResume() { events.add("resume") }
        override suspend fun sendSkip() { events.add("skip") }
        override suspend fun sendClick() { events.add("click") }
        override suspend fun onAdShown() { events.add("shown") }
        override suspend fun onAdDismissed() { events.add("dismissed") }
        override suspend fun onError() { events.add("error") }
        override suspend fun onClose() { events.add("close") }
        override suspend fun onTimeUpdate(viewedForInSeconds: Long) { events.add("time $viewedForInSeconds") }
    }

    @Test
    fun forwardsEachEventOnceAndQuartilesFromProgress() = runBlocking {
        val dispatcher = TrackingEventDispatcher()
        val listener = Recording()
        dispatcher.addListener(listener)

        // Every event is sent twice, yet each appears once in the result; only the two resume
        // calls both come through.
        repeat(2) {
            dispatcher.onAdShown()
            dispatcher.onAdClicked()
            dispatcher.onPause()
            dispatcher.onSkip()
            dispatcher.onError()
            dispatcher.onAdDismissed()
            dispatcher.onClose()
        }
        dispatcher.onResume()
        dispatcher.onResume()
        assertEquals(
            listOf("shown", "click", "pause", "skip", "error", "dismissed", "close", "resume", "resume"),
            listener.events
        )

        listener.events.clear()
        // A zero duration produces nothing, so the expected list begins with the first real
        // progress call.
        dispatcher.trackProgress(0, 500)
        // Duration 10000: 0 gives start and time 0, and 2500 gives time 2 but no quartile, so
        // reaching the quarter exactly is not enough. 2600 gives firstQuartile without a repeated
        // time 2, and 2900 adds nothing. 5100 gives midpoint then time 5, and 9000 gives
        // thirdQuartile then time 9.
        for (progress in longArrayOf(0, 2500, 2600, 2900, 5100, 9000)) {
            dispatcher.trackProgress(10000, progress)
        }
        assertEquals(
            listOf("start", "time 0", "time 2", "firstQuartile", "midpoint", "time 5", "thirdQuartile", "time 9"),
            listener.events
        )
    }
}
