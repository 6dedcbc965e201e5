package api

import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

interface ApiRequest {
    /**
     * What one request asks for: the ad format [type], the API key and the spot; [header] takes the
     * context info that goes with it.
     */
    class RequestSpec<T>(val type: Int, val apiKey: String, val spotId: String) {
        val header = AtomicReference<JSONObject>()
    }
}
