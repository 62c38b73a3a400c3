/*
 * Pairs an outgoing message to a driver with its Drivers row; Room fills driver with the row whose
 * DriverEntity.id equals the message's driverId.
 */
package ru.zenrenix.www.core.data.database.relation

import androidx.room.Embedded
import androidx.room.Relation
import ru.zenrenix.www.core.data.database.entity.DriverEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriverOutComingMessageEntity

data class DriverOutComingMessageRelation(
    @Embedded
    val driverOutComingMessageEntity: DriverOutComingMessageEntity,

    @Relation(parentColumn = "driverId", entityColumn = "id")
    val driver: DriverEntity
)
