package ru.zenrenix.www.core.data.network.chat

/**
 * The client has read the driver's messages up to maxReadMessageId.
 */
data class ChatConfirmationOfClientReadMessageResponse(
    val maxReadMessageId: Int
)
