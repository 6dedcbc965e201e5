package exception

import net.nend.android.internal.utilities.video.NendVideoAdClientError

/**
 * An API call that failed: its HTTP status (or client error code) and its message.
 */
class ApiException : Exception {
    val statusCode: Int

    constructor(statusCode: Int, body: String) : super(body) {
        this.statusCode = statusCode
    }

    constructor(error: NendVideoAdClientError) : super(error.message) {
        this.statusCode = error.code
    }
}
