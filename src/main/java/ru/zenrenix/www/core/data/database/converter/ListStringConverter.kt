/*
 * Reads stored text as Strings: JSON through Gson, otherwise through oldMapper.
 */
package ru.zenrenix.www.core.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class ListStringConverter : BaseListConverter<String>() {

    @TypeConverter
    override fun toList(string: String): List<String> {
        return if (isUsedNewFormat(string)) {
            gson.fromJson(string, object : TypeToken<List<String>>() {}.type)
        } else {
            // The identity mapper keeps each item's text unchanged.
            oldMapper(string) { it }
        }
    }
}
