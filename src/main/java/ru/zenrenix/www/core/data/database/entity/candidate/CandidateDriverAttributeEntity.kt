/*
 * Defines one Room table row holding a driver attribute for a candidate. The row carries its value
 * in separate bool, float and string columns, its number, string and enum limits, and translations
 * keyed by language code, which getName reads.
 */
package ru.zenrenix.www.core.data.database.entity.candidate

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType

/**
 * Because id is autoGenerate and defaults to 0, Room assigns a new key on insert. getName("de")
 * returns attributeName when no "de" translation exists.
 */
@Entity(tableName = "CandidateDriverAttributes")
data class CandidateDriverAttributeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val candidateId: Long = 0,
    val driverId: Long,
    val remoteAttributeId: Int,
    val attributeName: String = "",
    val boolValue: Byte = 0,
    val floatValue: Double = 0.0,
    val stringValue: String = "",
    val type: DBAttributeType,
    val numberFractionLength: Int = 0,
    val numberStep: Double = 0.0,
    val numberMinValue: Double = 0.0,
    val numberMaxValue: Double = 0.0,
    val numberList: List<Double> = emptyList(),
    val stringMaxLength: Int = 0,
    val enumList: Map<Int, String> = emptyMap(),
    val dateTimeIsShowSeconds: Boolean = false,
    val attributeNameTranslations: Map<String, String>,
    val enumListTranslations: Map<Int, Map<String, String>> = emptyMap()
) {
    // Translated name for the given language, falling back to the default attribute name
    fun getName(langCode: String) = attributeNameTranslations[langCode] ?: attributeName
}
