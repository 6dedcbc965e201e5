/*
 * Turns a JSON calendar-event string into a map of CalendarContract keys and values, and through
 * insertEvent into an ACTION_INSERT intent that opens a calendar app's new-event screen.
 * parseEvent first builds a CalendarEvent, with an optional RepeatRule, inside a ParsingResult. It
 * then validates the event, converts start, end and expiry strings to dates through the
 * companion's parseDate, and assembles an iCalendar-style RRULE string using the formatter
 * classes. Invalid input surfaces as IllegalArgumentException, which insertEvent catches along
 * with other failures and turns into a false return. The companion holds the accepted date
 * patterns and the tracked activity launcher.
 */
package com.draratix.android.sdk.calendar

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.draratix.android.sdk.api.data.CalendarEvent
import com.draratix.android.sdk.api.data.RepeatRule
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.JsonUtils
import com.draratix.android.sdk.utility.ParsingResult
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

/**
 * A helper class for managing calendar events in the DraraTix SDK.
 */
public class CalendarEventManager {
    /**
     * Returns a map whose values are String, Long or Int, the only types insertEvent puts into the
     * intent. Title and start are required, and every other field is added only when present.
     * Throws IllegalArgumentException for malformed JSON, an unparsable recurrence, a missing or
     * empty start, unparsable dates, an unsupported frequency, or day and month values outside the
     * formatters' ranges.
     */
    public fun parseEvent(calEventString: String): MutableMap<String, Any> {
        // The labelled run block lets the recurrence branch exit early with return@parse. That
        // failure and a JSONException from the JSONObject constructor both end up as a Failure
        // rather than escaping.
        val parseResult: ParsingResult<CalendarEvent> = try {
            run parse@{
                val jsonObject = JSONObject(calEventString)
                val id = JsonUtils.optStringOrNull(jsonObject, "id")
                val description = JsonUtils.optStringOrNull(jsonObject, "description")
                val location = JsonUtils.optStringOrNull(jsonObject, "location")
                val summary = JsonUtils.optStringOrNull(jsonObject, "summary")
                val start = JsonUtils.optStringOrNull(jsonObject, "start")
                val end = JsonUtils.optStringOrNull(jsonObject, "end")
                val eventStatus = JsonUtils.optStringOrNull(jsonObject, "status")
                val transparency = JsonUtils.optStringOrNull(jsonObject, "transparency")

                // Recurrence is parsed only when the key exists. A failed RepeatRule parse
                // discards the whole event rather than creating it without repetition.
                val repeatRule = if (jsonObject.has("recurrence")) {
                    val ruleString = JsonUtils.optStringOrNull(jsonObject, "recurrence")
                    val ruleResult = RepeatRule.parse(ruleString)
                    when (ruleResult) {
                        is ParsingResult.Failure -> return@parse ParsingResult.Failure<CalendarEvent>(
                            "Exception parsing repeat rule.",
                            0,
                            null
                        )
                        is ParsingResult.Success -> ruleResult.value
                    }
                } else null

                ParsingResult.Success(
                    CalendarEvent(
                        id,
                        description,
                        location,
                        summary,
                        start,
                        end,
                        eventStatus,
                        transparency,
                        repeatRule
                    )
                )
            }
        } catch (e: JSONException) {
            ParsingResult.Failure<CalendarEvent>("Exception parsing calendar event.", 0, e)
        }

        val intentMap = mutableMapOf<String, Any>()

        when (parseResult) {
            is ParsingResult.Failure -> {
                DraraTixLog.e("Unable to parse calendar event")
                throw IllegalArgumentException("Unable to parse calendar event")
            }
            is ParsingResult.Success -> {
                val draratixEvent = parseResult.value
                val title = draratixEvent.title
                val start = draratixEvent.start

                // A null in either field rejects the event before any extra is added.
                if (title == null || start == null) {
                    throw IllegalArgumentException("missing description or start fields")
                }

                intentMap[CalendarContract.Events.TITLE] = title

                // An empty start string is rejected with its own message before date parsing is
                // attempted.
                if (start.isEmpty()) {
                    throw IllegalArgumentException("calendar start is null")
                }

                // The begin time is stored as a Long of epoch milliseconds. Strings without an
                // offset are read as UTC because parseDate fixes the time zone.
                intentMap[CalendarContract.EXTRA_EVENT_BEGIN_TIME] =
                    dateParser.parseDate(start)?.time
                        ?: throw IllegalArgumentException("calendar start time is malformed")

                // End is optional, so null or empty skips the end-time extra. A non-empty string
                // that no pattern accepts aborts the whole event.
                draratixEvent.end?.takeIf { it.isNotEmpty() }?.let { end ->
                    intentMap[CalendarContract.EXTRA_EVENT_END_TIME] =
                        dateParser.parseDate(end)?.time
                            ?: throw IllegalArgumentException("calendar end time is malformed")
                }

                draratixEvent.location?.let { intentMap[CalendarContract.Events.EVENT_LOCATION] = it }
                draratixEvent.description?.let { intentMap[CalendarContract.Events.DESCRIPTION] = it }
                // Only the exact lowercase value transparent maps to AVAILABILITY_FREE. Any other
                // non-null string, including other casings, becomes AVAILABILITY_BUSY, and a
                // missing value adds no availability extra.
                draratixEvent.transparency?.let {
                    intentMap[CalendarContract.Events.AVAILABILITY] = when {
                        it == "transparent" -> CalendarContract.Events.AVAILABILITY_FREE
                        else -> CalendarContract.Events.AVAILABILITY_BUSY
                    }
                }

                // The rule is built from semicolon-terminated KEY=VALUE parts in the order FREQ,
                // INTERVAL, the BY lists, then UNTIL. For example, a weekly rule with interval 2
                // and an expiry yields FREQ=WEEKLY;INTERVAL=2;BYDAY=...;UNTIL=...;. If frequency
                // is null, nothing is appended and RRULE is set to an empty string.
                draratixEvent.recurrence?.let { repeatRule ->
                    val rRuleBuilder = StringBuilder()
                    repeatRule.frequency?.let {
                        // -1 is a sentinel meaning INTERVAL is left out: interval 3 gives
                        // INTERVAL=3;, while 0 or any negative value gives no INTERVAL part, so
                        // the rule's default of one applies.
                        val intervalModifier = when {
                            repeatRule.interval <= 0L -> -1
                            else -> repeatRule.interval.toInt()
                        }
                        when (it) {
                            "daily" -> {
                                rRuleBuilder.append("FREQ=DAILY;")
                                if (intervalModifier != -1) {
                                    rRuleBuilder.append("INTERVAL=$intervalModifier;")
                                }
                            }

                            "weekly" -> {
                                rRuleBuilder.append("FREQ=WEEKLY;")
                                if (intervalModifier != -1) {
                                    rRuleBuilder.append("INTERVAL=$intervalModifier;")
                                }
                                // Weekly rules must list at least one weekday, and an empty list
                                // throws. Each element goes through DayOfWeekFormatter, and the
                                // results are joined with commas into BYDAY.
                                repeatRule.daysInWeek
                                    .takeIf { it.isNotEmpty() }
                                    ?.let { daysInWeek ->
                                        val formatter = DayOfWeekFormatter(this)
                                        rRuleBuilder.append(
                                            "BYDAY=${
                                                daysInWeek.joinToString(
                                                    separator = ",",
                                                    transform = formatter
                                                )
                                            };"
                                        )
                                    } ?: throw IllegalArgumentException("invalid daysInWeek")
                            }

                            "monthly" -> {
                                rRuleBuilder.append("FREQ=MONTHLY;")
                                if (intervalModifier != -1) {
                                    rRuleBuilder.append("INTERVAL=$intervalModifier;")
                                }
                                // Monthly rules must list at least one day of the month, and an
                                // empty list throws. Each element goes through DayOfMonthFormatter
                                // before being joined into BYMONTHDAY.
                                repeatRule.daysInMonth
                                    .takeIf { it.isNotEmpty() }
                                    ?.let { daysInMonth ->
                                        val formatter = DayOfMonthFormatter(this)
                                        rRuleBuilder.append(
                                            "BYMONTHDAY=${
                                                daysInMonth.joinToString(
                                                    separator = ",",
                                                    transform = formatter
                                                )
                                            };"
                                        )
                                    } ?: throw IllegalArgumentException("invalid daysInMonth")
                            }

                            "yearly" -> {
                                rRuleBuilder.append("FREQ=YEARLY;")
                                if (intervalModifier != -1) {
                                    rRuleBuilder.append("INTERVAL=$intervalModifier;")
                                }
                                // For yearly rules both BY lists are optional. DayOfYearFormatter
                                // accepts -365 to 366 except 0 and throws otherwise, so a value
                                // such as 400 aborts the event.
                                repeatRule.daysInYear.takeIf { it.isNotEmpty() }?.let { daysOfYear ->
                                    val formatter = DayOfYearFormatter(this)
                                    rRuleBuilder.append(
                                        "BYYEARDAY=${
                                            daysOfYear.joinToString(
                                                separator = ",",
                                                transform = formatter
                                            )
                                        };"
                                    )
                                }

                                // MonthOfYearFormatter accepts only 1 to 12, so months [1, 6]
                                // become BYMONTH=1,6; while 13 throws.
                                repeatRule.monthsInYear.takeIf { it.isNotEmpty() }?.let { monthsOfYear ->
                                    val formatter = MonthOfYearFormatter(this)
                                    rRuleBuilder.append(
                                        "BYMONTH=${
                                            monthsOfYear.joinToString(
                                                separator = ",",
                                                transform = formatter
                                            )
                                        };"
                                    )
                                }
                            }

                            else -> throw IllegalArgumentException("unsupported frequency: $it")
                        }

                        // The expiry goes through the same pattern list as start and end. It is
                        // then rewritten as a UTC timestamp in basic form with a literal Z suffix,
                        // the shape UNTIL takes. A null from parseDate or any formatting exception
                        // ends in the malformed-expiration IllegalArgumentException.
                        repeatRule.expires?.let { stopDate ->
                            val untilDate = dateParser.parseDate(stopDate)
                            val until = try {
                                val dateFormat =
                                    SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
                                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                                untilDate?.let { dateFormat.format(it) }
                            } catch (e: Exception) {
                                DraraTixLog.e(e.message)
                                null
                            } ?: throw IllegalArgumentException(
                                "calendar recurrence expiration time is malformed"
                            )
                            rRuleBuilder.append("UNTIL=$until;")
                        }
                    }

                    intentMap[CalendarContract.Events.RRULE] = rRuleBuilder.toString()
                }
            }
        }
        return intentMap
    }

    /**
     * Attempts to parse [calEventString] into a calendar event,
     * then presents a native dialog for the user to save that event to the device's calendar.
     *
     * @param calEventString a string JSON representation of a calendar event
     * @param context the context used to launch the calendar app
     *
     * @returns true if all is successful, false otherwise
     */
    public fun insertEvent(calEventString: String, context: Context): Boolean {
        // Every failure, including parse errors, a ClassCastException from an unexpected map value
        // and a missing calendar app, becomes a false return instead of propagating.
        try {
            val intentMap = parseEvent(calEventString)

            // ACTION_INSERT with the event item MIME type asks a calendar app to open a prefilled
            // new-event editor.
            val intent = Intent(Intent.ACTION_INSERT)
                .setType("vnd.android.cursor.item/event")

            // putExtra is overloaded by type, so each value is dispatched on its runtime type. The
            // cast in the else branch throws for anything other than String, and the generic catch
            // reports it.
            intentMap.forEach {
                when (val value = it.value) {
                    is Int -> intent.putExtra(it.key, value)
                    is Long -> intent.putExtra(it.key, value)
                    else -> intent.putExtra(it.key, value as String)
                }
            }

            // NEW_TASK is needed when context is not an Activity, such as an application context.
            // Assigning flags replaces any set earlier.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivityTracked(context, intent)
        } catch (e: ActivityNotFoundException) {
            DraraTixLog.d("Calendar app not installed.")
            return false
        } catch (e: IllegalArgumentException) {
            DraraTixLog.d("Invalid params for calendar event.")
            return false
        } catch (e: Exception) {
            DraraTixLog.d("Error creating calendar event.")
            return false
        }
        // True only means the intent was started, not that the user saved the event.
        return true
    }

    /**
     * The companion is named dateParser, which is why parseEvent calls dateParser.parseDate.
     * parseDate is private but still reachable from the outer class.
     */
    companion object dateParser {
        /**
         * The patterns cover dashed and basic date forms, combined with colon or colonless times.
         * Each has optional milliseconds and either an X zone (ISO 8601 offsets such as Z or
         * +01:00), a Z zone (RFC 822 offsets such as +0100) or no zone. Order matters because
         * parseDate takes the first pattern that succeeds.
         */
        private val DATE_PATTERNS = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmX",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyyMMdd'T'HH:mm:ss.SSSX",
            "yyyyMMdd'T'HH:mm:ss.SSSZ",
            "yyyyMMdd'T'HH:mm:ssX",
            "yyyyMMdd'T'HH:mm:ssZ",
            "yyyyMMdd'T'HH:mmX",
            "yyyyMMdd'T'HH:mmZ",
            "yyyyMMdd'T'HH:mm:ss.SSS",
            "yyyyMMdd'T'HH:mm:ss",
            "yyyyMMdd'T'HH:mm",
            "yyyy-MM-dd'T'HHmmss.SSSX",
            "yyyy-MM-dd'T'HHmmss.SSSZ",
            "yyyy-MM-dd'T'HHmmssX",
            "yyyy-MM-dd'T'HHmmssZ",
            "yyyy-MM-dd'T'HHmmX",
            "yyyy-MM-dd'T'HHmmZ",
            "yyyy-MM-dd'T'HHmmss.SSS",
            "yyyy-MM-dd'T'HHmmss",
            "yyyy-MM-dd'T'HHmm",
            "yyyyMMdd'T'HHmmss.SSSX",
            "yyyyMMdd'T'HHmmss.SSSZ",
            "yyyyMMdd'T'HHmmssX",
            "yyyyMMdd'T'HHmmssZ",
            "yyyyMMdd'T'HHmmX",
            "yyyyMMdd'T'HHmmZ",
            "yyyyMMdd'T'HHmmss.SSS",
            "yyyyMMdd'T'HHmmss",
            "yyyyMMdd'T'HHmm",
        )

        /**
         * Every pattern is tried because map is eager, and the first success in list order wins.
         * SimpleDateFormat.parse stops at the first character it cannot use, so a pattern may
         * match a prefix and ignore trailing text. Returns null when no pattern accepts the input.
         */
        private fun parseDate(date: String): Date? {
            return DATE_PATTERNS.map { format ->
                try {
                    // A new formatter is built for each attempt because SimpleDateFormat instances
                    // are not thread-safe and carry mutable time zone state.
                    val dateFormat = SimpleDateFormat(format, Locale.US)
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    // The pattern is paired with the result so the success log can name which
                    // pattern matched.
                    return@map dateFormat.parse(date) to format
                } catch (_: IllegalArgumentException) {
                    // swallow and go to the next iteration
                } catch (_: ParseException) {
                    // swallow and go to the next iteration
                }
                return@map null to null
            }.firstOrNull {
                it.first != null
            }?.let {
                DraraTixLog.d("${date} parsed with ${it.second}")
                // This return leaves parseDate itself, not just the let lambda, so the no-parser
                // log below runs only when nothing matched.
                return it.first
            }
            DraraTixLog.d("No parser for ${date}")
            return null
        }

        /**
         * Starts the activity for [intent] after reporting it to SafeDK's brand safety tracking.
         * Does nothing when [intent] is null.
         */
        @JvmStatic
        public fun startActivityTracked(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // The report is made before launching, so it happens even if startActivity then throws
            // ActivityNotFoundException.
            BrandSafetyUtils.detectAdClick(intent, "com.draratix")
            context.startActivity(intent)
        }
    }
}
