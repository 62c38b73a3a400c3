package ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DistribsSettings")
data class DistribsSettingsEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,

    val version: Int,

    val useDistribOrders: Boolean,

    val driverUseOwnParams: Boolean,

    val collectionId: Int,

    val userId: Int? = null,

    val send: Boolean = false
) {
    companion object {
        /**
         * This is a getter, not a stored value, so each read builds a new instance. It marks
         * itself with id -1 and version -1, and unlike the constructor default it sets send to
         * true.
         */
        val empty: DistribsSettingsEntity
            get() {
                return DistribsSettingsEntity(
                    id = -1L,
                    version = -1,
                    useDistribOrders = false,
                    driverUseOwnParams = false,
                    collectionId = 0,
                    userId = null,
                    send = true
                )
            }
    }
}
