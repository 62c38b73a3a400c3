package ru.zenrenix.www.core.data.network.chat

/**
 * The server got the driver's message sent under UUID and stored it as id.
 */
data class ChatConfirmationOfDeliveringMessageResponse(
    val UUID: String,
    val id: Int
)
