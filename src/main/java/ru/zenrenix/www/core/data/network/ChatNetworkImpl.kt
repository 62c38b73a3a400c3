/*
 * Parses chat traffic that arrives as big-endian byte buffers and publishes it on separate
 * streams, while outgoing messages and delivery notices go straight to Network. Settings and
 * template messages are kept and replayed to new subscribers. Incoming messages, client histories
 * and both confirmations reach only the subscribers present when they arrive. Every text field
 * goes through readText, so the connection's charset applies to all of them.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.DataInputStream
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.data.network.chat.ChatConfirmationOfClientReadMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatConfirmationOfDeliveringMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.data.network.chat.ChatResponseOpponent
import ru.zenrenix.www.core.data.network.chat.ChatSettingsResponse
import ru.zenrenix.www.core.data.network.templatemessage.TemplateMessageResponse

/**
 * Chat messages: strings are [int length][bytes], ids are 8-byte longs.
 */
class ChatNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), ChatNetwork {

    private val chatSettingsSubject = NetworkSubject(ChatSettingsResponse())
    private val messageSubject = PublishSubject.create<ChatMessageResponse>()
    private val clientHistorySubject = PublishSubject.create<ChatClientHistoryMessagesResponse>()
    private val deliveringSubject = PublishSubject.create<ChatConfirmationOfDeliveringMessageResponse>()
    private val clientReadSubject = PublishSubject.create<ChatConfirmationOfClientReadMessageResponse>()
    /**
     * There is no default, so observeTemplateMessages stays silent until the first
     * receiveTemplateMessages.
     */
    private val templateMessagesSubject = NetworkSubject<Pair<Int, List<TemplateMessageResponse>>>()

    override fun getChatSettings(): ChatSettingsResponse = chatSettingsSubject.notNullValue

    override fun observeChatSettings(): Observable<ChatSettingsResponse> = chatSettingsSubject.observeValue()

    /**
     * Marks each message as received rather than default, matching what the NetworkSubject-based
     * streams emit.
     */
    override fun observeMessage(): Observable<NetworkHolder<ChatMessageResponse>> = messageSubject.map { NetworkHolder(it, false) }

    override fun observeClientHistoryMessages(): Observable<ChatClientHistoryMessagesResponse> = clientHistorySubject.hide()

    override fun observeConfirmationOfDeliveringMessage(): Observable<ChatConfirmationOfDeliveringMessageResponse> =
        deliveringSubject.hide()

    override fun observeConfirmationOfClientReadMessages(): Observable<ChatConfirmationOfClientReadMessageResponse> =
        clientReadSubject.hide()

    override fun observeTemplateMessages(): Observable<Pair<Int, List<TemplateMessageResponse>>> = templateMessagesSubject.observeValue()

    override fun receiveTemplateMessages(version: Int, templates: List<TemplateMessageResponse>) =
        templateMessagesSubject.onNext(version to templates)

    override fun sendMessage(id: String, receiverName: Int, senderName: String, senderNameOld: String, orderId: Int, text: String) {
        network.sendChatMessage(id, receiverName, senderName, senderNameOld, orderId, text)
    }

    override fun sendMessagesStatusIsDelivered(id: Int) {
        // The Int id is widened to Long for the connection's call.
        network.sendChatMessageDelivered(id.toLong())
    }

    override fun receiveChatSettings(inBuffer: ByteArray) {
        // Only a byte of 1 means true; a buffer shorter than three bytes throws before anything is
        // published.
        chatSettingsSubject.onNext(
            ChatSettingsResponse(inBuffer[0].toInt() == 1, inBuffer[1].toInt() == 1, inBuffer[2].toInt() == 1)
        )
    }

    /**
     * id, opponent kind (0 operator, 1 driver, 2 client), name, order id, client id, text, date.
     */
    override fun receiveMessage(inBuffer: ByteArray) {
        val data = DataInputStream(inBuffer.inputStream())
        // The 8-byte id is narrowed to Int, so values beyond the Int range wrap around.
        val id = data.readLong().toInt()
        val kind = data.readByte().toInt()
        val name = data.readText()
        // The order id is a 4-byte int widened to Long, while the client id that follows is an
        // 8-byte long narrowed to Int.
        val orderId = data.readInt().toLong()
        val clientId = data.readLong().toInt()
        // Only kinds 0 and 1 are matched; 2 and any other value make the opponent a client.
        val opponent = when (kind) {
            0 -> ChatResponseOpponent.Operator(name)
            1 -> ChatResponseOpponent.Driver(name)
            else -> ChatResponseOpponent.Client(name, clientId, orderId)
        }
        // Arguments are evaluated left to right, so the text is read before the 4-byte date;
        // swapping them would misread the stream.
        messageSubject.onNext(ChatMessageResponse(id, opponent, data.readText(), data.readInt().toLong()))
    }

    override fun receiveConfirmationOfDeliveringMessage(inBuffer: ByteArray) {
        val data = DataInputStream(inBuffer.inputStream())
        // Reads a string, then an 8-byte number narrowed to Int; the argument order is the wire
        // order.
        deliveringSubject.onNext(ChatConfirmationOfDeliveringMessageResponse(data.readText(), data.readLong().toInt()))
    }

    override fun receiveConfirmationOfClientReadMessages(inBuffer: ByteArray) {
        clientReadSubject.onNext(ChatConfirmationOfClientReadMessageResponse(DataInputStream(inBuffer.inputStream()).readLong().toInt()))
    }

    /**
     * Client name, client id, order id, count, then per message: id, text, date, incoming flag.
     */
    override fun receiveClientHistoryMessages(inBuffer: ByteArray) {
        val data = DataInputStream(inBuffer.inputStream())
        // The three reads run in argument order, matching the wire: the name, then the 8-byte
        // client id, then the 4-byte order id.
        val client = ChatResponseOpponent.Client(data.readText(), data.readLong().toInt(), data.readInt().toLong())
        val messages = List(data.readInt()) {
            // Each message takes 8 + 4 + text length + 4 + 1 bytes; only a flag byte of 1 marks it
            // as incoming.
            ChatClientHistoryMessagesResponse.Message(data.readLong().toInt(), data.readText(), data.readInt().toLong(), data.readByte().toInt() == 1)
        }
        clientHistorySubject.onNext(ChatClientHistoryMessagesResponse(client, messages))
    }

    /**
     * Reads a 4-byte length and then exactly that many bytes; a buffer that ends early makes
     * readFully throw EOFException, and nothing is published.
     */
    private fun DataInputStream.readText(): String =
        String(ByteArray(readInt()).also { readFully(it) }, charset(network.charsetName))
}
