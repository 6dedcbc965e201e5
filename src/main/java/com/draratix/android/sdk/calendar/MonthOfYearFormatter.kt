package com.draratix.android.sdk.calendar

/**
 * Class used as transform function for operation to convert list of months of the year into a
 * string of months of the year separated by commas.
 */
public class MonthOfYearFormatter(public val manager: CalendarEventManager) : (Short) -> String {
    public override fun invoke(value: Short): String {
        // Accepts only months 1 through 12 for BYMONTH. Any other value throws
        // IllegalArgumentException.
        if (value < 1 || value > 12) {
            throw IllegalArgumentException("invalid month of the year: $value")
        }

        return "$value"
    }
}
