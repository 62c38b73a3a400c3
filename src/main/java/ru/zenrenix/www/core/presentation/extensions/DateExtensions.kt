package ru.zenrenix.www.core.presentation.extensions

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Dates travel to and from the server as epoch seconds or milliseconds in the device's time zone.
 */
fun Long.epochMilliToLocalDateTime(): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())

fun Long.epochSecondToLocalDateTime(): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochSecond(this), ZoneId.systemDefault())

fun Int.epochSecondToLocalDateTime(): LocalDateTime = toLong().epochSecondToLocalDateTime()

fun Long.epochSecondToLocalDate(): LocalDate = epochSecondToLocalDateTime().toLocalDate()

fun LocalDateTime.toEpochMilli(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

fun LocalDateTime.toEpochSecond(): Long = atZone(ZoneId.systemDefault()).toEpochSecond()

@JvmName("toEpochSecondOf")
fun toEpochSecond(dateTime: LocalDateTime): Long = dateTime.toEpochSecond()

/**
 * The start of the day in the device's time zone, as epoch seconds (read back by epochSecondToLocalDate).
 */
fun LocalDate.toEpochSecond(): Long = atStartOfDay(ZoneId.systemDefault()).toEpochSecond()

/**
 * The earliest date the app uses for "no date": the start of the epoch, 1970-01-01.
 */
fun LocalDateTime.getUnixMin(): LocalDateTime = 0L.epochSecondToLocalDateTime()

/**
 * "No date" as stored in the app's states; the same as getUnixMin.
 */
fun LocalDateTime.getMin(): LocalDateTime = getUnixMin()

/**
 * The time to the minute, seconds dropped.
 */
@get:JvmName("getMinTruncated")
val LocalDateTime.min: LocalDateTime
    get() = truncatedTo(ChronoUnit.MINUTES)

/**
 * A real date, not the "no date" placeholder (the epoch start or earlier).
 */
fun LocalDateTime.isNotEmpty(): Boolean = isAfter(getUnixMin())
