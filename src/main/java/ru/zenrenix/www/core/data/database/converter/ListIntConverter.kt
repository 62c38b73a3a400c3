/*
 * Reads stored text as Ints: JSON through Gson, otherwise oldMapper with toIntOrNull.
 */
package ru.zenrenix.www.core.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class ListIntConverter : BaseListConverter<Int>() {

    @TypeConverter
    override fun toList(string: String): List<Int> {
        return if (isUsedNewFormat(string)) {
            // The TypeToken keeps List<Int> at runtime; given a raw List, Gson would produce
            // Doubles.
            gson.fromJson(string, object : TypeToken<List<Int>>() {}.type)
        } else {
            oldMapper(string) { it.toIntOrNull() }
        }
    }
}
