/*
 * Declares the chat channel. Settings, incoming messages, client history, and delivery and read
 * confirmations each arrive through a receive method that takes raw bytes, each with a matching
 * observe stream. Outgoing traffic is sendMessage plus a delivered-status report by message id.
 * Template messages come in already decoded, together with their list version.
 */
package ru.zenrenix.www.core.data.network.chat

import io.reactivex.Observable
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.templatemessage.TemplateMessageResponse

interface ChatNetwork {

    /**
     * Returns the settings at once, without subscribing.
     */
    fun getChatSettings(): ChatSettingsResponse

    fun observeChatSettings(): Observable<ChatSettingsResponse>

    fun observeMessage(): Observable<NetworkHolder<ChatMessageResponse>>

    fun observeClientHistoryMessages(): Observable<ChatClientHistoryMessagesResponse>

    fun observeConfirmationOfDeliveringMessage(): Observable<ChatConfirmationOfDeliveringMessageResponse>

    fun observeConfirmationOfClientReadMessages(): Observable<ChatConfirmationOfClientReadMessageResponse>

    /**
     * The String id is what the delivery confirmation later returns as UUID, next to the server's
     * Int id.
     */
    fun sendMessage(id: String, receiverName: Int, senderName: String, senderNameOld: String, orderId: Int, text: String)

    /**
     * Takes the server's Int message id.
     */
    fun sendMessagesStatusIsDelivered(id: Int)

    fun receiveChatSettings(inBuffer: ByteArray)

    fun receiveMessage(inBuffer: ByteArray)

    fun receiveConfirmationOfDeliveringMessage(inBuffer: ByteArray)

    fun receiveConfirmationOfClientReadMessages(inBuffer: ByteArray)

    fun receiveClientHistoryMessages(inBuffer: ByteArray)

    /**
     * The server's template messages, with the version of the list.
     */
    fun observeTemplateMessages(): Observable<Pair<Int, List<TemplateMessageResponse>>>

    fun receiveTemplateMessages(version: Int, templates: List<TemplateMessageResponse>)
}
