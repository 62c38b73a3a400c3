package ru.zenrenix.www.core.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class MapIntMapStringStringConverter : BaseMapConverter<Int, Map<String, String>>() {

    /**
     * Text that is not a JSON object gives an empty map.
     */
    @TypeConverter
    override fun toMap(string: String): Map<Int, Map<String, String>> {
        return if (isUsedNewFormat(string)) {
            gson.fromJson(string, object : TypeToken<Map<Int, Map<String, String>>>() {}.type)
        } else {
            emptyMap()
        }
    }
}
