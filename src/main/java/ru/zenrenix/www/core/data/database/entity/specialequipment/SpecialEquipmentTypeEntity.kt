package ru.zenrenix.www.core.data.database.entity.specialequipment

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A type of special equipment (tow truck, crane ...) an order can ask for. */
@Entity(tableName = "SpecialEquipmentTypes")
data class SpecialEquipmentTypeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val name: String
)
