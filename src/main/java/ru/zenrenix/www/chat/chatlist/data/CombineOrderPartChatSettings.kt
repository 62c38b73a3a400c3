/*
 * Holds the chat flags of one part of a combined order, copied by from out of a
 * CurrentCombineOrderPartEntity. orderPartId takes the entity's remoteId.
 */
package ru.zenrenix.www.chat.chatlist.data

import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity

internal data class CombineOrderPartChatSettings(
    val orderPartId: Int,
    val driverCanChatWithClient: Boolean,
    val chatClientMaxReadMessageId: Int
) {
    companion object {

        fun from(orderPartEntity: CurrentCombineOrderPartEntity) = CombineOrderPartChatSettings(
            orderPartId = orderPartEntity.remoteId,
            driverCanChatWithClient = orderPartEntity.driverCanChatWithClient,
            chatClientMaxReadMessageId = orderPartEntity.chatClientMaxReadMessageId
        )
    }
}
