package com.draratix.android.sdk.api.data

/**
 * A calendar event that an ad asks to save, as MRAID describes it: its description is the title.
 */
data class CalendarEvent(
    val id: String?,
    val title: String?,
    val location: String?,
    val description: String?,
    val start: String?,
    val end: String?,
    val status: String?,
    val transparency: String?,
    val recurrence: RepeatRule?
)
