/*
 * Posts analytics events as JSON to their URL on the IO dispatcher, logging the status or the I/O
 * failure instead of throwing.
 */
package com.draratix.android.sdk.analytics

import com.draratix.android.sdk.utility.DraraTixLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Sends analytics events.
 */
interface EventController {
    suspend fun sendEvent(url: String, event: JSONObject)
}

/**
 * Sends each event as a JSON POST to its url.
 */
internal class HttpEventController : EventController {
    override suspend fun sendEvent(url: String, event: JSONObject) = withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // The event's JSON text is written as UTF-8, the Kotlin default for toByteArray.
            connection.outputStream.use { it.write(event.toString().toByteArray()) }
            // Reading responseCode sends the request and waits for the reply's status.
            DraraTixLog.d("Event sent to $url: ${connection.responseCode}")
            connection.disconnect()
        } catch (e: IOException) {
            // Only I/O failures are logged here; any other exception reaches the caller.
            DraraTixLog.e("Sending event to $url failed", e)
        }
    }
}
