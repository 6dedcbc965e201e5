/*
 * Measures how long a page takes to load and how long it stays open, splits each into foreground
 * and background time, and reports both in one event. startLoading and finish drive the loading
 * pair of recorders, and startOnPage and stopOnPage drive the on-page pair. setBackground moves
 * each active pair between its foreground and background recorder. properties() refreshes a shared
 * map from the recorders each time it is read, and sendTrackingEvent posts that map within the
 * given scope.
 */
package com.draratix.android.sdk.tracking

import com.draratix.android.sdk.analytics.EventController
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.webtraffic.Recorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

internal class PageLoadTracker(
    private val url: String,
    private val loadingRecorder: Recorder,
    private val loadingInBackgroundRecorder: Recorder,
    private val onPageRecorder: Recorder,
    private val onPageBackgroundRecorder: Recorder,
    private val eventController: EventController,
    private val scope: CoroutineScope
) : Tracker, CoroutineScope {

    /**
     * These flags let setBackground toggle only the pairs that are currently running.
     */
    private var loadTracking = false
    private var onPageTracking = false
    /**
     * The reason stays "loaded" unless finish runs while loading is tracked.
     */
    private val properties = mutableMapOf<String, Any>("reason" to "loaded")

    /**
     * This does nothing unless loading is being tracked, so repeated calls keep the first reason.
     */
    override fun finish(reason: Tracker.Reason) {
        if (loadTracking) {
            loadTracking = false
            properties()["reason"] = reason.value
            loadingInBackgroundRecorder.stop()
            loadingRecorder.stop()
        }
    }

    override fun sendTrackingEvent() {
        DraraTixLog.d(JSONObject(properties()).toString())

        // properties() is read again inside the coroutine, so the sent times may be later than the
        // logged ones.
        launch {
            eventController.sendEvent(
                url = url,
                event = JSONObject(properties())
            )
        }
    }

    override fun startLoading(inBackground: Boolean) {
        loadTracking = true
        toggleRecorders(inBackground, loadingRecorder, loadingInBackgroundRecorder)
    }

    private fun toggleRecorders(
        inBackground: Boolean,
        foregroundRecorder: Recorder,
        backgroundRecorder: Recorder
    ) {
        // Exactly one recorder of the pair is left running; the other is stopped first.
        if (inBackground) {
            foregroundRecorder.stop()
            backgroundRecorder.start()
        } else {
            foregroundRecorder.start()
            backgroundRecorder.stop()
        }
    }

    override fun stopOnPage() {
        onPageTracking = false
        onPageRecorder.stop()
        onPageBackgroundRecorder.stop()
    }

    override fun startOnPage(inBackground: Boolean) {
        onPageTracking = true
        toggleRecorders(inBackground, onPageRecorder, onPageBackgroundRecorder)
    }

    /**
     * Each elapsed value is divided by 1000.0, so 2500 becomes 2.5. The same map is updated in
     * place and returned.
     */
    fun properties(): MutableMap<String, Any> {
        properties["page_load_time"] = mapOf(
            "foreground" to (loadingRecorder.elapsed() / 1000.0),
            "background" to (loadingInBackgroundRecorder.elapsed() / 1000.0)
        )
        properties["time_on_page"] = mapOf(
            "foreground" to (onPageRecorder.elapsed() / 1000.0),
            "background" to (onPageBackgroundRecorder.elapsed() / 1000.0)
        )

        return properties
    }

    override fun setBackground(background: Boolean) {
        if (loadTracking) {
            toggleRecorders(background, loadingRecorder, loadingInBackgroundRecorder)
        }
        if (onPageTracking) {
            toggleRecorders(background, onPageRecorder, onPageBackgroundRecorder)
        }
    }

    /**
     * Coroutines launched here run in, and are cancelled with, the injected scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
