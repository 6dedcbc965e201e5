/*
 * Wraps a private SharedPreferences file; getInstance builds a new store on each call, opened
 * through the application context.
 */
package preference

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's stored settings.
 */
class PreferenceStore private constructor(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("nend_preferences", Context.MODE_PRIVATE)

    companion object {
        fun getInstance(context: Context) = PreferenceStore(context.applicationContext)
    }
}
