/*
 * Client video ad errors whose code and message ApiException copies.
 */
package net.nend.android.internal.utilities.video

enum class NendVideoAdClientError(val code: Int, val message: String) {
    NETWORK_IS_NOT_ACTIVE(1, "Network is not active.")
}
