/*
 * Pairs an incoming operator message with its Operators row; Room fills operator with the row
 * whose OperatorEntity.id equals the message's operatorId.
 */
package ru.zenrenix.www.core.data.database.relation

import androidx.room.Embedded
import androidx.room.Relation
import ru.zenrenix.www.core.data.database.entity.OperatorEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorIncomingMessageEntity

data class OperatorIncomingMessageRelation(
    @Embedded
    val operatorIncomingMessageEntity: OperatorIncomingMessageEntity,

    @Relation(parentColumn = "operatorId", entityColumn = "id")
    val operator: OperatorEntity
)
