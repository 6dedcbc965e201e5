/*
 * Puts one request's spec, ad unit uid and network status into a JSON object, wrapped in a Request
 * whose send returns it.
 */
package api

import android.content.Context
import api.ApiRequest.RequestSpec
import net.nend.android.NendAdUserFeature
import org.json.JSONObject

/**
 * Builds the JSON of an API request.
 */
internal object RequestFactory {
    class Request(private val json: JSONObject) {
        fun send(): JSONObject? = json
    }

    /**
     * org.json drops a key put with null, so an unset header leaves no header key, and putOpt
     * likewise skips a null user feature.
     */
    fun create(
        context: Context,
        spec: RequestSpec<*>,
        userFeature: NendAdUserFeature?,
        networkStatus: String,
        adUnitUid: String
    ): Request = Request(
        JSONObject()
            .put("header", spec.header.get())
            .put("type", spec.type)
            .put("apiKey", spec.apiKey)
            .put("spotId", spec.spotId)
            .put("adUnitUid", adUnitUid)
            .put("network", networkStatus)
            .putOpt("userFeature", userFeature?.toJson())
    )
}
