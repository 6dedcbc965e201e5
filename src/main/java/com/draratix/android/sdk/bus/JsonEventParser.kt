package com.draratix.android.sdk.bus

import org.json.JSONObject

/**
 * Hands a posted body to one parser; a null answer lets the caller try the next one.
 */
object JsonEventParser {
    fun <T : BusEvent> parseBannerImpression(id: String, data: JSONObject, parser: (String, JSONObject) -> T?): T? =
        parser(id, data)

    fun <T : BusEvent> parseBannerExpand(id: String, data: JSONObject, parser: (String, JSONObject) -> T?): T? =
        parser(id, data)

    fun <T : BusEvent> parseBannerFocus(id: String, data: JSONObject, parser: (String, JSONObject) -> T?): T? =
        parser(id, data)

    fun <T : BusEvent> parseBannerRequest(id: String, data: JSONObject, parser: (String, JSONObject) -> T?): T? =
        parser(id, data)

    fun <T : BusEvent> parseBannerResize(id: String, data: JSONObject, parser: (String, JSONObject) -> T?): T? =
        parser(id, data)

    fun <T : BusEvent> parseBannerCustom(id: String, data: JSONObject, parser: (String, JSONObject) -> T?): T? =
        parser(id, data)
}

/**
 * Recognises the one [key] of a posted body and makes its family's event of it, with the key's value.
 */
open class KeyEventParser<T : BusEvent>(
    private val key: String,
    private val event: (String, String, String) -> T
) : (String, JSONObject) -> T? {
    override fun invoke(id: String, data: JSONObject): T? =
        if (data.has(key)) event(id, key, data.get(key).toString()) else null
}
