/*
 * Formats epoch milliseconds as a localized date that includes the year, by way of a Joda
 * LocalDate.
 */
package cn.galritra.common.extensions

import android.text.format.DateUtils

import org.joda.time.LocalDate

fun Long.toLocalFormatDateString(): String {
    return LocalDate(this).toFormatDate()
}

/**
 * @see DateUtils.formatDateTime
 */
fun LocalDate.toFormatDate(): String {
    val formatFlags = DateUtils.FORMAT_SHOW_YEAR
    return DateUtils.formatDateTime(application, this.toMillis(), formatFlags)
}

fun LocalDate.toMillis(): Long {
    // Uses the current time of day, so the instant falls on this date.
    return this.toDateTimeAtCurrentTime().millis
}
