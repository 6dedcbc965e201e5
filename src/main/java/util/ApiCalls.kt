package util

import android.content.Context
import android.os.Build
import api.HttpResponse
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.Callable
import org.json.JSONObject

object ApiCalls {
    /**
     * Where an API call goes and how its reply is read.
     */
    interface ApiResponseHandler<V> {
        fun getRequestUrl(): String

        fun parseResponse(response: HttpResponse): V

        fun makeResponse(entity: ByteArray): V?
    }

    /**
     * Makes the call that POSTs a request's JSON to its handler's url and parses the reply.
     */
    object ApiCallFactory {
        fun <V> create(handler: ApiResponseHandler<V>, json: JSONObject?): Callable<V> = Callable {
            val connection = URL(handler.getRequestUrl()).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write((json ?: JSONObject()).toString().toByteArray()) }
                val status = connection.responseCode
                val stream = if (status < 400) connection.inputStream else connection.errorStream
                handler.parseResponse(HttpResponse(status, stream?.use { it.readBytes() }))
            } finally {
                connection.disconnect()
            }
        }
    }

    /**
     * The context info header of a request: the app, the OS and the device.
     */
    class ContextInfoFetcher(private val context: Context) : Callable<JSONObject> {
        override fun call(): JSONObject = JSONObject()
            .put("packageName", context.packageName)
            .put("osVersion", Build.VERSION.RELEASE)
            .put("model", Build.MODEL)
            .put("locale", Locale.getDefault().toString())
    }
}
