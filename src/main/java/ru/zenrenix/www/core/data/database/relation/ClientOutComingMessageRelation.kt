/*
 * Pairs an outgoing client message with its Clients row; Room fills client by matching the
 * message's clientId with ClientEntity.id, not ClientEntity.clientId.
 */
package ru.zenrenix.www.core.data.database.relation

import androidx.room.Embedded
import androidx.room.Relation
import ru.zenrenix.www.core.data.database.entity.ClientEntity
import ru.zenrenix.www.core.data.database.entity.chat.ClientOutComingMessageEntity

data class ClientOutComingMessageRelation(
    @Embedded
    val clientOutComingMessageEntity: ClientOutComingMessageEntity,

    @Relation(parentColumn = "clientId", entityColumn = "id")
    val client: ClientEntity
)
