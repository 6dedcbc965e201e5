/*
 * Points the nend2 endpoint at a local HTTP server that records each posted JSON body and answers
 * with the status and reply the test sets. The request runs on an IO coroutine while the test
 * thread idles the main looper until it completes. One test checks the posted fields and the
 * parsed reply; the other walks a server error, an unreadable body and a lost network in turn,
 * each step keeping the server state the one before it set.
 */
package api

import android.content.Context
import android.net.ConnectivityManager
import com.sun.net.httpserver.HttpServer
import exception.ApiException
import android.os.Looper
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import net.nend.android.NendAdUserFeature
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Needed for Deferred.getCompleted in request().
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AdApiRequestTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the OS pick a free port, read back from server.address in setUp.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var status = 200
    private var reply = """{"ads": [{"id": "ad-7"}]}"""
    private var received: JSONObject? = null

    @Before
    fun setUp() {
        NetworkChecker.getInstance().initialize(context)
        server.createContext("/nend2") { exchange ->
            received = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = reply.toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The endpoint is a settable field, so every request in these tests goes to this server.
        Nend2EndpointFlavors.API_NEND2 = "http://127.0.0.1:${server.address.port}/nend2"
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun request(): AdApiRequest.AdResponse? {
        val api = AdApiRequest(context).apply { setUserFeature(NendAdUserFeature(1, 30)) }
        val reply = CoroutineScope(Dispatchers.IO).async { api.request(2, "api-key", "spot-5", "unit-9") }
        // the request builds its JSON on Android's main looper: run it until the reply is back
        while (!reply.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        // getCompleted rethrows the request's failure, which is what the assertThrows calls in
        // errorPaths catch.
        return reply.getCompleted()
    }

    @Test
    fun requestPostsItsJsonAndParsesTheReply() {
        val response = request()!!

        assertEquals("ad-7", response.json.getJSONArray("ads").getJSONObject(0).getString("id"))
        val json = received!!
        assertEquals(context.packageName, json.getJSONObject("header").getString("packageName"))
        assertEquals("spot-5", json.getString("spotId"))
        assertEquals("api-key", json.getString("apiKey"))
        assertEquals("unit-9", json.getString("adUnitUid"))
        assertEquals(30, json.getJSONObject("userFeature").getInt("age"))
    }

    @Test
    fun errorPaths() {
        status = 503
        reply = "busy"
        // A status of 400 or more should come back as ApiException carrying the status and the raw
        // body, here 503 and "busy".
        val failure = assertThrows(ApiException::class.java) { request() }
        assertEquals(503, failure.statusCode)
        assertEquals("busy", failure.message)

        status = 200
        reply = "<html>"
        // A 200 reply that is not JSON is expected to fail with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { request() }

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Status and reply are still 200 and "<html>", so this ApiException only appears if the
        // offline check fails the request before the reply is parsed.
        val offline = assertThrows(ApiException::class.java) { request() }
        assertEquals(NendVideoAdClientError.NETWORK_IS_NOT_ACTIVE.code, offline.statusCode)
    }
}
