package ru.zenrenix.www.chat.templatemessages.data

import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessage
import ru.zenrenix.www.core.data.database.entity.TemplateMessageEntity

private fun TemplateMessageEntity.toTemplateMessage() = TemplateMessage(
    id = id,
    text = text,
    isFromServer = isFromServer
)

/**
 * A template with no id is written with id 0.
 */
private fun TemplateMessage.toTemplateMessageEntity(userId: Long) =
    TemplateMessageEntity(
        id = id ?: 0,
        text = text,
        isFromServer = isFromServer,
        userId = userId
    )
