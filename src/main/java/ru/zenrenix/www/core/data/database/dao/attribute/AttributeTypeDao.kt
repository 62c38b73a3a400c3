/*
 * Finds or creates rows in AttributeTypes so that matching type definitions share one id.
 * getAttributeTypeId reads every stored type and compares the type along with only the fields
 * relevant to it. When nothing matches, it inserts the entity.
 */
package ru.zenrenix.www.core.data.database.dao.attribute

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity

@Dao
abstract class AttributeTypeDao {

    /**
     * Returns the id of the first match, or the row id returned by insert. Example: a STRING type
     * with stringMaxLength 50 does not match a stored one with 100, so a new row is inserted.
     * BOOLEAN and DATE compare only the type, so any stored row of that type is reused.
     */
    open fun getAttributeTypeId(entity: AttributeTypeEntity): Long {
        return getAttributeTypes().firstOrNull { originAttributeTypeEntity ->
            entity.type == originAttributeTypeEntity.type
                && when (entity.type) {
                DBAttributeType.BOOLEAN, DBAttributeType.DATE -> true
                DBAttributeType.STRING -> entity.stringMaxLength == originAttributeTypeEntity.stringMaxLength
                DBAttributeType.NUMBER -> {
                    entity.numberMinValue == originAttributeTypeEntity.numberMinValue
                        && entity.numberMaxValue == originAttributeTypeEntity.numberMaxValue
                        && entity.numberStep == originAttributeTypeEntity.numberStep
                        && entity.numberFractionLength == originAttributeTypeEntity.numberFractionLength
                }
                DBAttributeType.NUMBER_LIST -> entity.numberList == originAttributeTypeEntity.numberList
                DBAttributeType.ENUM -> {
                    entity.enumList == originAttributeTypeEntity.enumList
                        && entity.enumListTranslations == originAttributeTypeEntity.enumListTranslations
                }
                DBAttributeType.DATE_TIME -> entity.dateTimeIsShowSeconds == originAttributeTypeEntity.dateTimeIsShowSeconds
            }
        }?.id ?: insert(entity)
    }

    @Query("SELECT * FROM AttributeTypes")
    internal abstract fun getAttributeTypes(): List<AttributeTypeEntity>

    @Insert
    internal abstract fun insert(attributeType: AttributeTypeEntity): Long

    @Update
    abstract fun update(attributeTypes: List<AttributeTypeEntity>)

}
