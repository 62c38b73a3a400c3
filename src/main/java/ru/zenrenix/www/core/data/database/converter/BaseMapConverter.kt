/*
 * Base for Room map converters: maps are written as Gson JSON, and subclasses parse strings back.
 */
package ru.zenrenix.www.core.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson

abstract class BaseMapConverter<K, V> {

    protected val gson = Gson()

    @TypeConverter
    abstract fun toMap(string: String): Map<K, V>

    @TypeConverter
    fun fromMap(map: Map<K, V>): String = gson.toJson(map)

    /**
     * A '{' anywhere marks JSON; a string without one is treated as the older format.
     */
    protected fun isUsedNewFormat(string: String): Boolean {
        return string.contains('{')
    }
}
