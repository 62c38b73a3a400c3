package ru.zenrenix.www.core.data.database.entity.zones

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The fixed cost of a ride from one zone to another, within a group of paths. */
@Entity(tableName = "ZonePaths")
data class ZonePathEntity(
    @PrimaryKey val id: Int,
    val fromZone: Int,
    val toZone: Int,
    val cost: Float? = null,
    val groupId: Int? = null
)
