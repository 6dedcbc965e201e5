/*
 * Runs a tracker from TrackerFactory against a local HTTP server and checks the JSON it posts. The
 * tracker measures page-load time and time on page separately, each split into foreground and
 * background seconds by setBackground calls. sendTrackingEvent posts both measures together with
 * the finish reason. The Robolectric system clock drives time, so every duration is exact.
 */
package com.draratix.android.sdk.tracking

import com.draratix.android.sdk.analytics.HttpEventController
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class PageLoadTrackerTest {

    @Test
    fun trackerPostsPageLoadAndTimeOnPage() {
        val bodies = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free port; the handler queues each request body so the
        // test thread can wait for it.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/events") { exchange ->
            bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            // Status 204 with length -1 sends headers only, with no response body.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
        try {
            val factory = TrackerFactory(HttpEventController(), CoroutineScope(Dispatchers.Default))
            val tracker = factory.createTracker("http://127.0.0.1:${server.address.port}/events")

            // Loading runs 1500 ms in foreground and 500 ms in background before finish, giving
            // 1.5 and 0.5 seconds. The on-page phase then runs 2000 ms and 250 ms, giving 2.0 and
            // 0.25.
            tracker.startLoading(false)
            ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
            tracker.setBackground(true)
            ShadowSystemClock.advanceBy(Duration.ofMillis(500))
            tracker.finish(Tracker.Reason.CLOSED)
            tracker.startOnPage(false)
            ShadowSystemClock.advanceBy(Duration.ofMillis(2000))
            tracker.setBackground(true)
            ShadowSystemClock.advanceBy(Duration.ofMillis(250))
            tracker.stopOnPage()
            // The 1000 ms after stopOnPage is not counted, as the time_on_page figures show.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
            tracker.sendTrackingEvent()

            // poll waits up to 10 seconds because the post is sent from a coroutine on
            // Dispatchers.Default.
            val body = JSONObject(bodies.poll(10, TimeUnit.SECONDS)!!)
            assertEquals("closed", body.getString("reason"))
            assertEquals(1.5, body.getJSONObject("page_load_time").getDouble("foreground"), 0.0)
            assertEquals(0.5, body.getJSONObject("page_load_time").getDouble("background"), 0.0)
            assertEquals(2.0, body.getJSONObject("time_on_page").getDouble("foreground"), 0.0)
            assertEquals(0.25, body.getJSONObject("time_on_page").getDouble("background"), 0.0)
        } finally {
            server.stop(0)
        }
    }
}
