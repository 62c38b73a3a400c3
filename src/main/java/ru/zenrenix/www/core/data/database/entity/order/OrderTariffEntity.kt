package ru.zenrenix.www.core.data.database.entity.order

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A tariff of the taxi service, as the server last sent it (version). */
@Entity(tableName = "OrderTariffs")
data class OrderTariffEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val version: Int,
    val name: String
)
