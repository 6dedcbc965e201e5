/*
 * Checks that CalendarEventManager turns a JSON event into calendar insert-intent extras, with the
 * recurrence object rendered as an RRULE string. It also checks that insertEvent starts an
 * ACTION_INSERT activity only when parsing succeeds. The event helper produces one JSON template,
 * and tests vary only the start text or the recurrence frequency to reach a failure. The formatter
 * cases pin the input ranges of the day-of-week and day-of-month helpers, both built from the
 * manager.
 */
package com.draratix.android.sdk.calendar

import android.content.Intent
import android.provider.CalendarContract
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalendarEventManagerTest {

    private val manager = CalendarEventManager()

    /**
     * In this JSON the description field becomes the event title and summary becomes the event
     * description, which is why the expected map pairs them crosswise.
     */
    private fun event(start: String = "2027-01-04T18:00:00Z", frequency: String = "weekly") = """
        {"description": "Puzzle night", "summary": "Weekly puzzles", "location": "Home",
         "start": "$start", "end": "2027-01-04T19:30:00Z", "transparency": "transparent",
         "recurrence": {"frequency": "$frequency", "interval": 2, "daysInWeek": [1, 3],
                        "expires": "2027-03-01T00:00:00Z"}}
    """

    /**
     * The expected begin time in epoch milliseconds matches the template's default start, so two
     * tests compare against the same long.
     */
    private val begin = Instant.parse("2027-01-04T18:00:00Z").toEpochMilli()

    @Test
    fun parseEventGivesIntentExtrasWithRecurrenceRule() {
        // Traced from the template: frequency weekly gives FREQ=WEEKLY and interval 2 gives
        // INTERVAL=2. daysInWeek [1, 3] give MO,WE because index 0 is Sunday, and expires becomes
        // a basic-format UTC UNTIL. Transparent maps to availability 1, CalendarContract's free
        // value.
        assertEquals(
            mapOf<String, Any>(
                CalendarContract.Events.TITLE to "Puzzle night",
                CalendarContract.EXTRA_EVENT_BEGIN_TIME to begin,
                CalendarContract.EXTRA_EVENT_END_TIME to Instant.parse("2027-01-04T19:30:00Z").toEpochMilli(),
                CalendarContract.Events.EVENT_LOCATION to "Home",
                CalendarContract.Events.DESCRIPTION to "Weekly puzzles",
                CalendarContract.Events.AVAILABILITY to 1,
                CalendarContract.Events.RRULE to "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;UNTIL=20270301T000000Z;"
            ),
            manager.parseEvent(event())
        )
    }

    @Test
    fun insertEventStartsTheInsertIntentOrAnswersFalse() {
        val application = RuntimeEnvironment.getApplication()

        // Robolectric records started activities on the application shadow instead of launching
        // them, so the intent is read back from there.
        assertTrue(manager.insertEvent(event(), application))
        val intent = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("vnd.android.cursor.item/event", intent.type)
        assertEquals("Puzzle night", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(begin, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(1, intent.getIntExtra(CalendarContract.Events.AVAILABILITY, 0))

        // Where parseEvent throws on bad input, insertEvent answers false and starts nothing, as
        // the final null check confirms.
        assertFalse(manager.insertEvent("""{"description": "No start"}""", application))
        assertFalse(manager.insertEvent("not json", application))
        assertNull(shadowOf(application).nextStartedActivity)
    }

    @Test
    fun badInputThrows() {
        // An unsupported frequency, an unparsable start and a recurrence given as a broken string
        // all raise IllegalArgumentException; only the bad-start message is pinned.
        assertThrows(IllegalArgumentException::class.java) { manager.parseEvent(event(frequency = "hourly")) }
        val malformed = assertThrows(IllegalArgumentException::class.java) { manager.parseEvent(event(start = "soon")) }
        assertEquals("calendar start time is malformed", malformed.message)
        assertThrows(IllegalArgumentException::class.java) {
            manager.parseEvent("""{"description": "d", "start": "2027-01-04T18:00:00Z", "recurrence": "[1"}""")
        }
    }

    @Test
    fun formattersKeepTheirBounds() {
        val dayOfWeek = DayOfWeekFormatter(manager)
        // Day-of-week indexes run from 0 for Sunday to 6 for Saturday; 7 and -1 throw.
        assertEquals("SU", dayOfWeek(0))
        assertEquals("SA", dayOfWeek(6))
        assertThrows(IllegalArgumentException::class.java) { dayOfWeek(7) }
        assertThrows(IllegalArgumentException::class.java) { dayOfWeek(-1) }

        val dayOfMonth = DayOfMonthFormatter(manager)
        // Day-of-month accepts 1 to 31 and -31 to -1, printing the number as given, and rejects
        // zero and any magnitude above 31.
        assertEquals("-31", dayOfMonth(-31))
        assertEquals("31", dayOfMonth(31))
        assertThrows(IllegalArgumentException::class.java) { dayOfMonth(0) }
        assertThrows(IllegalArgumentException::class.java) { dayOfMonth(32) }
        assertThrows(IllegalArgumentException::class.java) { dayOfMonth(-32) }
    }
}
