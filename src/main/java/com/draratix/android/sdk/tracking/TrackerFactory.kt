/*
 * Creates one page tracker per URL, with timing state kept separate for each.
 */
package com.draratix.android.sdk.tracking

import com.draratix.android.sdk.analytics.EventController
import com.draratix.android.sdk.webtraffic.RecorderImpl
import kotlinx.coroutines.CoroutineScope

internal class TrackerFactory(
    private val eventController: EventController,
    private val coroutineScope: CoroutineScope
) : TrackerCreator {

    /**
     * Each tracker gets four new recorders, but all trackers share the same event controller and
     * scope.
     */
    override fun createTracker(urlToTrack: String): Tracker =
        PageLoadTracker(
            url = urlToTrack,
            loadingRecorder = RecorderImpl(),
            loadingInBackgroundRecorder = RecorderImpl(),
            onPageRecorder = RecorderImpl(),
            onPageBackgroundRecorder = RecorderImpl(),
            eventController = eventController,
            scope = coroutineScope
        )
}
