/*
 * Names HTTP status codes; SUCCESS holds 200.
 */
package net.nend.android.internal.utilities

enum class HttpStatusCode(val code: Int) {
    SUCCESS(200)
}
