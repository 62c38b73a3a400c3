/*
 * Converts between Unix seconds, Date objects and dd.MM.yyyy or yyyy-MM-dd text, and checks masked
 * date input. The Unix values are shifted by the local zone offset, so a seconds count holds local
 * wall-clock time as if it were UTC. date2UnixTime and unixTime2Date undo each other's shift.
 */
package ru.zenrenix.www.candidate.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects

import ru.zenrenix.www.core.domain.LogUtils

object CandidateUtils {

    /**
     * Formats the date as dd.MM.yyyy, parses that back to local midnight, then prints it as
     * yyyy-MM-dd; a parse failure is logged and yields an empty string.
     */
    fun getISO8601DateFromUnix(unixTime: Int): String {
        val format: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        val format2: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        return try {
            format2.format(Objects.requireNonNull(format.parse(format.format(unixTime2Date(unixTime)))))
        } catch (ex: ParseException) {
            LogUtils.error(ex)
            ""
        }
    }


    fun getDateStrFromUnix(unixTime: Int): String {
        // Zero is treated as no date and gives an empty string.
        if (unixTime == 0) return ""

        val format: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return try {
            format.format(Objects.requireNonNull(format.parse(format.format(unixTime2Date(unixTime)))))
        } catch (ex: ParseException) {
            LogUtils.error(ex)
            ""
        }
    }

    /**
     * Expects dd.MM.yyyy at fixed positions, so a short string or a non-digit field throws and is
     * caught as false. For "31.02.2020", February 2020 has 29 days, so the day check fails.
     */
    fun isCorrectDateFromMaskString(dateStringWithMask: String): Boolean {
        val maskedValue = "__.__.____"
        if (maskedValue == dateStringWithMask) return false
        try {
            val day = dateStringWithMask.substring(0, 2).toInt()
            val month = dateStringWithMask.substring(3, 5).toInt()
            val year = dateStringWithMask.substring(6, 10).toInt()
            if (month < 1 || month > 12) return false
            if (year < 1900 || year > 2100) return false
            val c = Calendar.getInstance()
            c.clear()
            c[Calendar.YEAR] = year
            c[Calendar.MONTH] = month - 1
            if (day <= 0 || day > c.getActualMaximum(Calendar.DAY_OF_MONTH)) return false
            val unixTime = yearMonthDay2UnixTime(year, month, day)
            return Math.abs(unixTime) >= 0
        } catch (ex: Exception) {
            return false
        }
    }

    fun yearMonthDay2UnixTime(year: Int, month: Int, day: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar[year, month - 1, day, 0] = 0
        val date = calendar.time
        return date2UnixTime(date)
    }

    fun date2UnixTime(time: Date): Int {
        // For UTC+3 the offset is -180, so local midnight 2000-01-01 (946674000) becomes
        // 946684800, which is midnight UTC.
        return ((time.time / 1000) - time.timezoneOffset * 60).toInt()
    }

    fun unixTime2Date(unixTime: Int): Date {
        val date = Date(0)
        date.seconds = unixTime + date.timezoneOffset * 60
        return date
    }

}
