package ru.zenrenix.www.core.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class MapDoubleListIntConverter : BaseMapConverter<Double, List<Int>>() {

    /**
     * Text that is not a JSON object gives an empty map.
     */
    @TypeConverter
    override fun toMap(string: String): Map<Double, List<Int>> {
        return if (isUsedNewFormat(string)) {
            gson.fromJson(string, object : TypeToken<Map<Double, List<Int>>>() {}.type)
        } else {
            emptyMap()
        }
    }
}
