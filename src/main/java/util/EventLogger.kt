/*
 * Writes an event and its value, null included, to the debug log.
 */
package util

import android.util.Log

object EventLogger {
    fun log(event: String, value: Any?) {
        Log.d("nend", "$event: $value")
    }
}
