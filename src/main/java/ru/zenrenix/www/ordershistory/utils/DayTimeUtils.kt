package ru.zenrenix.www.ordershistory.utils

import android.text.format.DateFormat
import java.util.Date
import ru.zenrenix.www.core.presentation.utils.getZoneOffsetStr

/**
 * Times of past orders as the detail screen shows them: a unix time plus the order's offset in
 * hours, printed as UTC wall-clock time, with the zone mark when the order's offset differs from
 * the crew group's.
 */
object DayTimeUtils {

    fun unixDateTime2Text(unixTime: Int, offset: Int, withOffset: Boolean, serverTimeOffset: Int, serverTimeZone: Int): String =
        format("dd.MM.yy HH:mm", unixTime, offset, withOffset, serverTimeOffset, serverTimeZone)

    fun unixTime2Text(withOffset: Boolean, unixTime: Int, offset: Int, serverTimeOffset: Int, serverTimeZone: Int): String =
        format("HH:mm", unixTime, offset, withOffset, serverTimeOffset, serverTimeZone)

    private fun format(pattern: String, unixTime: Int, offset: Int, withOffset: Boolean, serverTimeOffset: Int, serverTimeZone: Int): String {
        val tzStr = if (withOffset) getZoneOffsetStr(serverTimeOffset, serverTimeZone, offset) else ""
        return DateFormat.format("$pattern $tzStr", unixTime2Date(unixTime + if (withOffset) offset * 3600 else 0)).toString().trim()
    }

    /** Shifted by the local zone so that local formatting prints the UTC wall-clock time. */
    fun unixTime2Date(time: Int): Date = Date(0).apply {
        seconds = time + timezoneOffset * 60
    }
}
