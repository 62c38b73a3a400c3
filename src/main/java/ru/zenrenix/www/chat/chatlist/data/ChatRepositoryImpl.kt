/*
 * Sends chat reads and writes for the current user to the database methods chosen by the kind of
 * ChatOpponent. It also decides whether sending is allowed, from the server chat settings, and
 * whether a feature is open for an order status under an access type. Every repository method
 * switches over the same four kinds: Operator and Drivers with no extra key, Driver with an id,
 * and Client with an id and an order id. Sending only writes a row to the database; no network
 * call is made here.
 */
package ru.zenrenix.www.chat.chatlist.data

import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import javax.inject.Inject
import ru.zenrenix.www.chat.chatlist.data.databasesource.ChatDatabaseSource
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage.ChatIncomingMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage.ChatOutComingMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatOpponent
import ru.zenrenix.www.core.data.database.converter.order.DBOrderAccessType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.data.usersource.UserSource

private const val CHAT_REPOSITORY_OPPONENT_EXCEPTION = "CHAT_REPOSITORY_OPPONENT_EXCEPTION"

/**
 * A null access type counts as closed. ENABLED_FOR_HANGING_ORDERS is open at every status, the
 * same as ALWAYS_ENABLED. The ordered variants compare statuses by their natural order.
 * ENABLED_AFTER_AT_PLACE is open at AT_PLACE and at every status after it, while
 * ENABLED_AFTER_CONFIRM uses a strict comparison, so NEW itself is closed. The when is an
 * expression with no else, so a new access type will not compile until it gets a branch.
 */
internal fun DBOrderStatus.isSettingsEnabled(
    settingsAccessType: DBOrderAccessType?
) = when (settingsAccessType) {
    null -> false
    DBOrderAccessType.ALWAYS_ENABLED -> true
    DBOrderAccessType.ENABLED_FOR_HANGING_ORDERS -> true
    DBOrderAccessType.ENABLED_AFTER_AT_PLACE -> this >= DBOrderStatus.AT_PLACE
    DBOrderAccessType.ENABLED_AFTER_CLIENT_IN_CAR -> this >= DBOrderStatus.CLIENT_INSIDE
    DBOrderAccessType.ENABLED_AFTER_CONFIRM -> this > DBOrderStatus.NEW
    DBOrderAccessType.ENABLED_AFTER_CLIENT_NOT_OUT -> this >= DBOrderStatus.CLIENT_NOT_OUT
    DBOrderAccessType.DISABLED -> false
}

/**
 * Переписка с собеседником в базе: выбор таблиц по виду собеседника, пользователь - текущий.
 */
internal class ChatRepositoryImpl @Inject constructor(
    private val userSource: UserSource,
    private val chatDatabaseSource: ChatDatabaseSource,
    private val chatNetwork: ChatNetwork
) : ChatRepository {

    /**
     * This is a getter, not a stored value. Each use reads the user from UserSource, so after a
     * user change the next call uses the new id.
     */
    private val userId get() = userSource.user.id

    /**
     * Driver conversations are keyed by driver id, and Client conversations by client id and order
     * id. The same client on another order is therefore a separate conversation.
     */
    override fun observeMessages(opponent: ChatOpponent): Observable<List<ChatMessage>> = when (opponent) {
        is ChatOpponent.Operator -> chatDatabaseSource.getOperatorsMessages(userId)
        is ChatOpponent.Drivers -> chatDatabaseSource.getDriversMessages(userId)
        is ChatOpponent.Driver -> chatDatabaseSource.getDriverMessages(userId, opponent.id)
        is ChatOpponent.Client -> chatDatabaseSource.getClientMessages(userId, opponent.id, opponent.orderId)
    }

    /** Операторам пишут всегда, водителям и клиентам - если сервер разрешил. */
    override fun observeIsSendEnabled(opponent: ChatOpponent): Observable<Boolean> =
        chatNetwork.observeChatSettings().map { settings ->
            when (opponent) {
                is ChatOpponent.Operator -> true
                is ChatOpponent.Drivers, is ChatOpponent.Driver -> settings.isCanSendMessageToDriver
                is ChatOpponent.Client -> settings.isCanSendMessageToClient
            }
        }

    /** Сообщение ложится в базу недоставленным; отправляет его ChatController. */
    override fun sendMessage(opponent: ChatOpponent, text: String): Completable {
        // The date is device time at the moment of the call. isDelivered starts false, and id and
        // remoteId are left at the class defaults, so the stored row waits to be sent.
        val message = ChatOutComingMessage(text = text, date = LocalDateTime.now(), isRead = false, isDelivered = false)
        return when (opponent) {
            is ChatOpponent.Operator -> chatDatabaseSource.insertOperatorsMessage(userId, message)
            is ChatOpponent.Drivers -> chatDatabaseSource.insertDriversMessage(userId, message)
            is ChatOpponent.Driver -> chatDatabaseSource.insertDriverMessage(userId, opponent.id, message)
            is ChatOpponent.Client -> chatDatabaseSource.insertClientMessage(userId, opponent.id, opponent.orderId, message)
        }
    }

    /**
     * Deletes with the same table and key that observeMessages reads for this opponent. The list
     * may mix incoming and outgoing messages.
     */
    override fun deleteMessages(opponent: ChatOpponent, messages: List<ChatMessage>): Completable = when (opponent) {
        is ChatOpponent.Operator -> chatDatabaseSource.deleteOperatorsMessages(userId, messages)
        is ChatOpponent.Drivers -> chatDatabaseSource.deleteDriversMessages(userId, messages)
        is ChatOpponent.Driver -> chatDatabaseSource.deleteDriverMessages(userId, opponent.id, messages)
        is ChatOpponent.Client -> chatDatabaseSource.deleteClientMessages(userId, opponent.id, opponent.orderId, messages)
    }

    /**
     * Only incoming messages can be marked. Callers need not set the flag, because each message is
     * copied with isRead true before it is written.
     */
    override fun setMessagesIsRead(opponent: ChatOpponent, messages: List<ChatIncomingMessage>): Completable {
        val readMessages = messages.map { it.copy(isRead = true) }
        // ChatDatabaseSource has no read-mark method for Drivers, so that case completes at once
        // without touching the database.
        return when (opponent) {
            is ChatOpponent.Operator -> chatDatabaseSource.setOperatorMessagesIsRead(userId, readMessages)
            is ChatOpponent.Drivers -> Completable.complete()
            is ChatOpponent.Driver -> chatDatabaseSource.setDriverMessagesIsRead(userId, opponent.id, readMessages)
            is ChatOpponent.Client -> chatDatabaseSource.setClientMessagesIsRead(userId, opponent.id, opponent.orderId, readMessages)
        }
    }
}
