/*
 * Reads an MRAID recurrence from JSON text into RepeatRule, returning Success, or a Failure with
 * code 0 instead of throwing.
 */
package com.draratix.android.sdk.api.data

import com.draratix.android.sdk.utility.JsonUtils
import com.draratix.android.sdk.utility.ParsingResult
import org.json.JSONException
import org.json.JSONObject

/**
 * The MRAID recurrence of a [CalendarEvent].
 */
data class RepeatRule(
    val frequency: String?,
    val interval: Long,
    val expires: String?,
    val daysInWeek: List<Short>,
    val daysInMonth: List<Short>,
    val daysInYear: List<Short>,
    val monthsInYear: List<Short>
) {
    companion object {
        fun parse(json: String?): ParsingResult<RepeatRule> = try {
            // A null argument is turned into a JSONException so it ends in the same Failure as
            // malformed JSON.
            val rule = JSONObject(json ?: throw JSONException("no recurrence"))
            // optLong reads a missing interval as 0.
            ParsingResult.Success(
                RepeatRule(
                    JsonUtils.optStringOrNull(rule, "frequency"),
                    rule.optLong("interval"),
                    JsonUtils.optStringOrNull(rule, "expires"),
                    rule.shorts("daysInWeek"),
                    rule.shorts("daysInMonth"),
                    rule.shorts("daysInYear"),
                    rule.shorts("monthsInYear")
                )
            )
        } catch (e: JSONException) {
            ParsingResult.Failure("Exception parsing repeat rule.", 0, e)
        }

        /**
         * A missing list gives an empty list. Each number is cut to 16 bits, so 40000 becomes
         * -25536, and a non-number throws into parse's Failure.
         */
        private fun JSONObject.shorts(name: String): List<Short> =
            optJSONArray(name)?.let { array -> List(array.length()) { array.getInt(it).toShort() } } ?: emptyList()
    }
}
