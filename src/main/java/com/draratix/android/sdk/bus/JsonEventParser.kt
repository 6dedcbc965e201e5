package com.draratix.android.sdk.bus

import org.json.JSONObject

/**
 * Hands a posted body to one parser; a null answer lets the caller try the next one.
 */
object JsonEventParser {
    /**
     * This only applies the parser. Trying the next parser after a null answer is the caller's
     * job.
     */
    fun <T : BusEvent> parse(id: String, data: JSONObject, parser: (String, JSONObject) -> T?): T? =
        parser(id, data)
}

/**
 * Recognises the one [key] of a posted body and makes its family's event of it, with the key's value.
 */
open class KeyEventParser<T : BusEvent>(
    private val key: String,
    private val event: (String, String, String) -> T
) : (String, JSONObject) -> T? {
    /**
     * Any value is turned to text, so an object arrives as its compact JSON, such as {"code":3}.
     */
    override fun invoke(id: String, data: JSONObject): T? =
        if (data.has(key)) event(id, key, data.get(key).toString()) else null
}
