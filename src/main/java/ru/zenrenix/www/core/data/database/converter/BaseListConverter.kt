/*
 * Base for Room list converters: lists are written as Gson JSON, and subclasses parse strings
 * back.
 */
package ru.zenrenix.www.core.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson

abstract class BaseListConverter<T> {

    protected val gson = Gson()

    @TypeConverter
    abstract fun toList(string: String): List<T>

    @TypeConverter
    fun fromList(list: List<T>): String = gson.toJson(list)

    /**
     * A '[' anywhere marks JSON; "1|2|3" has none, so it is the older format.
     */
    protected fun isUsedNewFormat(string: String): Boolean {
        return string.contains('[')
    }
}
