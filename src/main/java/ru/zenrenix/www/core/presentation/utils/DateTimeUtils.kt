/*
 * Formats durations and time-zone offsets as short display strings.
 */
package ru.zenrenix.www.core.presentation.utils

import java.util.Locale
import kotlin.math.abs

import ru.zenrenix.www.core.domain.LogUtils

/**
 * Renders [-][h:]mm:ss, with hours unpadded and shown only when nonzero: -3725 gives "-1:02:05"
 * and 59 gives "00:59".
 */
fun sec2String(seconds: Long): String {
    val result = StringBuilder()
    try {
        val h = abs(seconds) / 3600
        val m = abs(seconds) % 3600 / 60
        val s = abs(seconds) % 60

        if (seconds < 0) {
            result.append("-")
        }
        if (h != 0L) {
            result.append(String.format(Locale.ENGLISH, "%d:", h))
        }
        result.append(String.format(Locale.ENGLISH, "%02d:%02d", m, s))
    } catch (ex: NullPointerException) {
        LogUtils.error(ex)
    }
    return result.toString()
}

fun getZoneOffsetStr(crewGroupOffset: Int, serverTimeZone: Int, orderTimeOffset: Int): String {
    // Shown only when the crew group and order offsets differ: crew 3, order 5, server -2 gives
    // "(+3) ", with a trailing space.
    val diffZones =
        if (crewGroupOffset != orderTimeOffset) serverTimeZone + orderTimeOffset
        else 0

    return when {
        diffZones > 0 -> "(+" + abs(diffZones) + ") "
        diffZones < 0 -> "(-" + abs(diffZones) + ") "
        else -> ""
    }
}
