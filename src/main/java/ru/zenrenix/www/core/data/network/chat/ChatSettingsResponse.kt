/*
 * Chat switches; each defaults to false.
 */
package ru.zenrenix.www.core.data.network.chat

data class ChatSettingsResponse(
    val isEnabled: Boolean = false,
    val isCanSendMessageToDriver: Boolean = false,
    val isCanSendMessageToClient: Boolean = false
)
