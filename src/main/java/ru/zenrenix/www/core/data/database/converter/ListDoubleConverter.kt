/*
 * Turns stored text back into a list of doubles for Room: JSON through Gson, other text through
 * the base class's older-format mapper.
 */
package ru.zenrenix.www.core.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class ListDoubleConverter : BaseListConverter<Double>() {

    @TypeConverter
    override fun toList(string: String): List<Double> {
        return if (isUsedNewFormat(string)) {
            gson.fromJson(string, object : TypeToken<List<Double>>() {}.type)
        } else {
            oldMapper(string) { it.toDoubleOrNull() }
        }
    }
}
