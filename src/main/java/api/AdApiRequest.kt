/*
 * Fetches the ad JSON for one spot on the IO dispatcher through the base class's requestApi, with
 * a parser that wraps the reply JSON in AdResponse. createRequest gives the spec of type, key and
 * spot.
 */
package api

import android.content.Context
import api.ApiRequest.RequestSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ApiResponse
import org.json.JSONObject

/**
 * Asks the nend2 API for the ads of a spot.
 */
internal class AdApiRequest(context: Context) : BaseApiRequest(context) {

    class AdResponse(val json: JSONObject) : ApiResponse

    private class Parser : ResponseParser<AdResponse>() {
        override fun parseJson(json: JSONObject) = AdResponse(json)
    }

    suspend fun request(type: Int, apiKey: String, spotId: String, adUnitUid: String): AdResponse? =
        withContext(Dispatchers.IO) { requestApi(type, apiKey, spotId, adUnitUid, Parser()) }

    override fun createRequest(type: Int, apiKey: String, spotId: String): RequestSpec<*> =
        RequestSpec<JSONObject>(type, apiKey, spotId)
}
