package com.draratix.android.sdk.utility

import org.json.JSONObject

/**
 * isNull is checked first, since optString would return JSON null as the text "null".
 */
object JsonUtils {
    /**
     * The value of [name] as a string, or null when it is missing or JSON null.
     */
    fun optStringOrNull(json: JSONObject, name: String): String? =
        if (json.isNull(name)) null else json.optString(name)
}
