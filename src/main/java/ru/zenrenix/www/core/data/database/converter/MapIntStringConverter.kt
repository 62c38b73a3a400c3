package ru.zenrenix.www.core.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class MapIntStringConverter : BaseMapConverter<Int, String>() {

    /**
     * Text that is not a JSON object gives an empty map.
     */
    @TypeConverter
    override fun toMap(string: String): Map<Int, String> {
        return if (isUsedNewFormat(string)) {
            gson.fromJson(string, object : TypeToken<Map<Int, String>>() {}.type)
        } else {
            emptyMap()
        }
    }
}
