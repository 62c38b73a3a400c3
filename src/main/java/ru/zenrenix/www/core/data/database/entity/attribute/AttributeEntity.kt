/*
 * Stores an attribute from the server with its names per language, and getName reads those names
 * before the plain one.
 */
package ru.zenrenix.www.core.data.database.entity.attribute

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Attributes")
data class AttributeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val name: String,
    val sum: Float,
    val percent: Float,
    val shortName: String,
    val shortNameColor: Int,
    val isGlobal: Boolean,
    val isHidden: Boolean,
    val typeId: Long,
    val nameTranslations: Map<String, String>
) {
    /**
     * For langCode "en" it returns nameTranslations["en"] if present, otherwise name; an empty map
     * always yields name.
     */
    fun getName(langCode: String) = nameTranslations[langCode] ?: name
}
