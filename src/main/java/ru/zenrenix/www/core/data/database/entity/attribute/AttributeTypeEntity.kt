package ru.zenrenix.www.core.data.database.entity.attribute

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.attribute.AttributeTypeConverter
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeEnumValue
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType

@Entity(tableName = "AttributeTypes")
@TypeConverters(AttributeTypeConverter::class)
data class AttributeTypeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: DBAttributeType,
    val numberFractionLength: Int = 0,
    val numberStep: Double = 0.0,
    val numberMinValue: Double = 0.0,
    val numberMaxValue: Double = 0.0,
    val numberList: List<Double> = emptyList(),
    val stringMaxLength: Int = 0,
    val enumList: Map<Int, String> = emptyMap(),
    val dateTimeIsShowSeconds: Boolean = false,
    val enumListTranslations: Map<Int, Map<String, String>> = emptyMap()
) {
    companion object {

        /** Value id to the enum choice's own name. */
        fun mapEnumList(list: List<DBAttributeEnumValue>): Map<Int, String> =
            list.associate { it.valueId to it.name }

        /** Value id to the choice's translations by language code. */
        fun mapEnumListTranslations(list: List<DBAttributeEnumValue>): Map<Int, Map<String, String>> =
            list.associate { it.valueId to it.translations }

        /** Value id to the choice's name in langCode, or its own name when there is no translation. */
        fun getEnumList(
            enumList: Map<Int, String>,
            enumListTranslations: Map<Int, Map<String, String>>,
            langCode: String
        ): Map<Int, String> = enumList.mapValues { (valueId, name) ->
            enumListTranslations[valueId]?.get(langCode) ?: name
        }
    }
}
