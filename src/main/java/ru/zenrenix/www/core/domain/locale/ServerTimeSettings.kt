package ru.zenrenix.www.core.domain.locale

/**
 * The hours that the crew group's time and the server's time zone lie from UTC.
 */
data class ServerTimeSettings(val crewGroupTimeOffset: Int = 0, val serverTimeZone: Int = 0)
