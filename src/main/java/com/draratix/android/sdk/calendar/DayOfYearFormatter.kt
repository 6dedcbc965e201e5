package com.draratix.android.sdk.calendar

/**
 * Class used as transform function for operation to convert list of days of the year into a
 * string of days of the year separated by commas.
 */
public class DayOfYearFormatter(public val manager: CalendarEventManager) : (Short) -> String {
    public override fun invoke(value: Short): String {
        // Accepts 1 to 366 and -365 to -1. Zero and anything outside those ranges throw.
        if (value == 0.toShort() || value <= -366 || value > 366) {
            throw IllegalArgumentException("invalid day of the year: $value")
        }

        return "$value"
    }
}
