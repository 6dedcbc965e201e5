/*
 * Builds and sends ad API requests for subclasses and turns their JSON replies into typed results.
 * A subclass supplies the request spec through createRequest. requestApi adds context info to the
 * header, sends the request through execute on the main dispatcher, checks the shared network
 * checker, records the request time and passes the raw response to the given parser.
 * ResponseParser is the base for those parsers: it rejects non-success HTTP statuses and hands the
 * decoded JSON body to the subclass's parseJson.
 */
package api

import android.content.Context
import api.ApiRequest.RequestSpec
import exception.ApiException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ApiResponse
import net.nend.android.NendAdUserFeature
import net.nend.android.internal.utilities.HttpStatusCode
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import org.json.JSONException
import org.json.JSONObject
import preference.PreferenceStore
import util.ApiCalls.ApiCallFactory
import util.ApiCalls.ApiResponseHandler
import util.ApiCalls.ContextInfoFetcher
import util.EventLogger

/**
 * 他のAPIリクエストにてリクエストを投げるために共通して使う処理を実装するクラス.
 *
 * @param context コンテキスト
 */
internal abstract class BaseApiRequest(context: Context) {
    /**
     * 左記を利用しているかどうか.
     */
    private var userFeature: NendAdUserFeature? = null

    /**
     * 前回のリクエストが発行された時間.
     */
    protected var lastRequestTime: Long = 0

    /**
     * 各種設定値を保持するクラス.
     */
    protected var preferences: PreferenceStore = PreferenceStore.getInstance(context)

    /**
     * コンテキストを保持するフィールド.
     */
    protected var contextWeakReference: WeakReference<Context> = WeakReference(context)

    /**
     * The checker is a shared singleton and is initialized only on first use, so later instances
     * reuse the state set up with the first context.
     */
    private val networkChecker = NetworkChecker.getInstance().apply {
        if (isInitialized.not()) {
            initialize(context)
        }
    }

    /**
     * Every request built by execute receives this feature; until it is set, null is passed.
     */
    fun setUserFeature(userFeature: NendAdUserFeature) {
        this.userFeature = userFeature
    }

    /**
     * 引数のパラメータを使ってAPIを実行するメソッド.
     *
     * @param type 広告フォーマットタイプ
     * @param apiKey APIキー
     * @param sid spotId
     * @param adUnitUid アドユニットID
     * @param parser リスポンスのパーサー
     * @return パースされたレスポンスの結果
     */
    @Throws(ApiException::class)
    protected suspend fun <V : ApiResponse?> requestApi(
        type: Int,
        apiKey: String,
        sid: String,
        adUnitUid: String,
        parser: ApiResponseHandler<V>
    ): V? {
        // The context is held weakly, so once it has been collected this throws
        // IllegalStateException before anything is sent.
        val context = contextWeakReference.get() ?: error("Context is null")
        EventLogger.log("ApiKeyEvent", apiKey)

        // The header is filled after the subclass builds the spec, so every request carries
        // context info whatever its type.
        val request = createRequest(type, apiKey, sid).apply {
            header.set(ContextInfoFetcher(context).call())
        }

        // The send runs on the main dispatcher and suspends the caller until the response JSON,
        // possibly null, comes back.
        val response = withContext(Dispatchers.Main) {
            execute(context, request, adUnitUid)
        }
        EventLogger.log("JsonRequestEvent", response)

        // Network state is checked after the send. When the network is inactive, the response is
        // dropped, NETWORK_IS_NOT_ACTIVE is raised and lastRequestTime stays unchanged.
        if (networkChecker.isNetworkActive.not()) {
            throw ApiException(NendVideoAdClientError.NETWORK_IS_NOT_ACTIVE)
        }
        lastRequestTime = System.currentTimeMillis()
        // The parser's result must be non-null, because the !! operator makes a null from call()
        // throw.
        return ApiCallFactory.create(parser, response).call()!!
    }

    /**
     * Builds the transport request from the spec, the current user feature and the checker's
     * status, and returns its JSON reply.
     */
    fun execute(context: Context, spec: RequestSpec<*>, adUnitUid: String): JSONObject? =
        RequestFactory.create(
            context,
            spec,
            userFeature,
            networkChecker.status,
            adUnitUid
        ).send()

    /**
     * リクエストを作成するメソッド.
     *
     * @param type 広告の形式
     * @param apiKey APIキー
     * @param spotId スポットID
     * @return リクエスト
     */
    protected abstract fun createRequest(
        type: Int,
        apiKey: String,
        spotId: String
    ): RequestSpec<*>

    internal abstract class ResponseParser<V> : ApiResponseHandler<V> {
        override fun getRequestUrl(): String = Nend2EndpointFlavors.API_NEND2

        override fun parseResponse(response: HttpResponse): V {
            val status = response.statusCode()
            val entity = readBody(response.body())
            // Any status other than the success code is raised together with the body text; for
            // example, a 404 with an empty body gives ApiException(404, "").
            if (HttpStatusCode.SUCCESS.code != status) {
                throw ApiException(status, entity)
            }
            try {
                val json = JSONObject(entity)
                return parseJson(json)
            } catch (e: JSONException) {
                throw IllegalArgumentException(e.cause)
            }
        }

        // This parser does not decode raw byte responses; decoding goes through parseResponse
        // instead.
        override fun makeResponse(entity: ByteArray): V? = null

        // A null or empty body becomes an empty string rather than an error.
        private fun readBody(entity: ByteArray?): String =
            if (entity == null || entity.isEmpty()) "" else entity.toString(Charsets.UTF_8)

        protected abstract fun parseJson(json: JSONObject): V
    }
}
