package api

/**
 * The status and body of an API call's reply.
 */
class HttpResponse(private val statusCode: Int, private val body: ByteArray?) {
    fun statusCode(): Int = statusCode

    fun body(): ByteArray? = body
}
