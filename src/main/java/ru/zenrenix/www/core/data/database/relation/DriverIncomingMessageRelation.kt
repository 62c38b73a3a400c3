/*
 * Pairs an incoming driver message with its Drivers row, Room filling driver with the row whose
 * DriverEntity.id equals the message's driverId.
 */
package ru.zenrenix.www.core.data.database.relation

import androidx.room.Embedded
import androidx.room.Relation
import ru.zenrenix.www.core.data.database.entity.DriverEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriverIncomingMessageEntity

data class DriverIncomingMessageRelation(
    @Embedded
    val driverIncomingMessageEntity: DriverIncomingMessageEntity,

    @Relation(parentColumn = "driverId", entityColumn = "id")
    val driver: DriverEntity
)
