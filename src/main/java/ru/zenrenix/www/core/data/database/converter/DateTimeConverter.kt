package ru.zenrenix.www.core.data.database.converter

import androidx.room.TypeConverter
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Stores a date-time as seconds since the epoch (UTC), so a stored value reads back unchanged.
 */
class DateTimeConverter {

    @TypeConverter
    fun localDateTimeToUnixTime(dateTime: LocalDateTime?): Long? = dateTime?.toEpochSecond(ZoneOffset.UTC)

    @TypeConverter
    fun unixTimeToLocalDateTime(unixTime: Long?): LocalDateTime? =
        unixTime?.let { LocalDateTime.ofEpochSecond(it, 0, ZoneOffset.UTC) }
}
