package com.draratix.android.sdk.calendar

/**
 * Class used as transform function for operation to convert list of days of the month into a
 * string of days of the month separated by commas.
 */
public class DayOfMonthFormatter(public val manager: CalendarEventManager) : (Short) -> String {
    public override fun invoke(value: Short): String {
        if (value == 0.toShort() || value < -31 || value > 31) {
            throw IllegalArgumentException("invalid day of the month: $value")
        }

        return "$value"
    }
}
