package com.draratix.android.sdk.calendar

/**
 * Class used as transform function for operation to convert list of days of the week (0 is Sunday)
 * into a string of RRULE day names separated by commas.
 */
public class DayOfWeekFormatter(public val manager: CalendarEventManager) : (Short) -> String {
    public override fun invoke(value: Short): String {
        if (value < 0 || value > 6) {
            throw IllegalArgumentException("invalid day of the week: $value")
        }

        return listOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")[value.toInt()]
    }
}
