/*
 * Keeps the local chat database in step with the chat socket for four kinds of conversation:
 * operators, all drivers, one driver and one client. onCreate subscribes to incoming messages,
 * client history, delivery confirmations and client read receipts, and stores whatever is new. For
 * newly stored incoming messages it also broadcasts a notification, and it starts an hourly
 * cleanup driven by preferences. onAfterStartNetwork watches each outgoing table for undelivered
 * rows and sends them tagged with a "code_rowId" string, which the delivery confirmation later
 * carries back to mark the row delivered. sendMessageCache is only touched on the main thread or
 * in the constructor, and it keeps a waiting row from being sent twice.
 */
package ru.zenrenix.www.chat.controller

import ru.zenrenix.www.core.data.network.chat.ChatResponseOpponent
import ru.zenrenix.www.core.presentation.notification.chat.NotificationChatOpponent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.chat.R
import ru.zenrenix.www.core.data.database.dao.ClientDao
import ru.zenrenix.www.core.data.database.dao.DriverDao
import ru.zenrenix.www.core.data.database.dao.OperatorDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatClientDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriverDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriversDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatOperatorDao
import ru.zenrenix.www.core.data.database.entity.chat.DriversOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorsOutComingMessageEntity
import ru.zenrenix.www.core.data.database.relation.ClientOutComingMessageRelation
import ru.zenrenix.www.core.data.database.relation.DriverOutComingMessageRelation
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.data.network.chat.ChatConfirmationOfClientReadMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatConfirmationOfDeliveringMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController
import ru.zenrenix.www.core.presentation.notification.chat.NotificationChatMessage

/**
 * Operators are identified only by name, while drivers and clients also carry the local id
 * returned by insertIncomingMessage; clients additionally keep their order id.
 */
private fun ChatResponseOpponent.toNotificationChatOpponent(
    opponentId: Long
) = when (this) {
    is ChatResponseOpponent.Operator -> NotificationChatOpponent.Operator(name = name)

    is ChatResponseOpponent.Driver -> NotificationChatOpponent.Driver(
        id = opponentId,
        name = name
    )

    is ChatResponseOpponent.Client -> NotificationChatOpponent.Client(
        id = opponentId,
        name = name,
        orderId = orderId
    )
}

/**
 * Receiver code and local row id are joined by this divider, so code 3 and row 42 give "3_42", the
 * same shape the send methods build and handleConfirmationOfDeliveringMessage splits.
 */
private const val OUT_COMING_MESSAGE_UUID_DIVIDER = "_"
private const val OUT_COMING_MESSAGE_UUID_FORMAT = "%s$OUT_COMING_MESSAGE_UUID_DIVIDER%s"

internal class ChatController @Inject constructor(
    @ApplicationContext private val context: Context,
    private val chatOperatorDao: ChatOperatorDao,
    private val chatDriversDao: ChatDriversDao,
    private val chatDriverDao: ChatDriverDao,
    private val chatClientDao: ChatClientDao,
    private val operatorDao: OperatorDao,
    private val driverDao: DriverDao,
    private val clientDao: ClientDao,
    private val chatNetwork: ChatNetwork,
    private val appPreference: AppPreference,
    private val appNetwork: AppNetwork
) : BaseSimpleController() {

    /** id отосланных сообщений*/
    private val sendMessageCache = HashMap<ChatControllerMessageReceiver, List<Long>>()

    /**
     * Seeds an empty id list for every receiver, so each requireNotNull read in the send methods
     * finds an entry.
     */
    init {
        ChatControllerMessageReceiver.values().forEach { value ->
            sendMessageCache[value] = emptyList()
        }
    }

    override fun onCreate() {
        // The map runs insertIncomingMessage on the thread the socket emits on, before the switch
        // to main. It pairs each message with the local sender id, or with null when that message
        // was already stored. Delivery is then acknowledged for every message, including repeats.
        val observeMessageDisposable = chatNetwork.observeMessage()
            .filterDefault()
            .map { it to insertIncomingMessage(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { (message, receiverId) ->
                chatNetwork.sendMessagesStatusIsDelivered(message.id)
                // A null id means the message was already in the database, so no second
                // notification is shown for it.
                if (receiverId != null) {
                    // Any text containing "coords" is replaced in the notification by a fixed
                    // string resource instead of the raw body.
                    val text =
                        if (message.text.contains("coords")) context.getString(R.string.coords) else message.text
                    val isDriverMessageNotify = message.opponent is ChatResponseOpponent.Driver
                    // Operator and client messages always notify; driver messages notify only
                    // while the new-message preference is on.
                    val shouldNotifyMessage = !isDriverMessageNotify || isNotifyDriverIncomingMessage()
                    if (shouldNotifyMessage) {
                        sendBroadcastShowChatNotification(
                            toNotificationChatMessage(
                                message,
                                text,
                                message.opponent.toNotificationChatOpponent(receiverId)
                            )
                        )
                    }
                }
            }
            .subscribeBy(onError = LogUtils::e)

        // History batches with no messages are skipped before any DAO lookup.
        val clientHistoryMessagesDisposable = chatNetwork.observeClientHistoryMessages()
            .filter { it.messages.isNotEmpty() }
            .flatMapCompletable { handleClientHistoryMessages(it) }
            .subscribeBy(onError = LogUtils::e)

        // Confirmations with an empty UUID are skipped, since they cannot name a receiver or a
        // row.
        val confirmationOfDeliveringMessageDisposable =
            chatNetwork.observeConfirmationOfDeliveringMessage()
                .filter { it.UUID.isNotEmpty() }
                .flatMapCompletable { handleConfirmationOfDeliveringMessage(it) }
                .subscribeBy(onError = LogUtils::e)

        // Read receipts whose maxReadMessageId is zero or below are ignored.
        val confirmationOfClientReadMessageDisposable =
            chatNetwork.observeConfirmationOfClientReadMessages()
                .filter { it.maxReadMessageId > 0 }
                .flatMapCompletable { handleConfirmationOfClientReadMessages(it) }
                .subscribeBy(onError = LogUtils::e)

        // Observable.interval first fires one hour after onCreate and then hourly. Preferences are
        // read again on each tick, so a changed setting applies from the next tick.
        val autoDeleteMessagesDisposable = Observable.interval(1, TimeUnit.HOURS)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { autoDeleteMessages() }
            .subscribeBy(onError = LogUtils::e)

        disposeOnDestroy(
            observeMessageDisposable,
            clientHistoryMessagesDisposable,
            confirmationOfDeliveringMessageDisposable,
            confirmationOfClientReadMessageDisposable,
            autoDeleteMessagesDisposable
        )
    }

    /**
     * Each emission of the extra proto version that passes filterDefault switches to a fresh merge
     * of the four undelivered-message streams. The merge is subscribed on the io scheduler, and
     * the previous merge is cancelled. Sending itself happens on main inside each stream.
     */
    override fun onAfterStartNetwork() {
        val sendMessageFromNetworkDisposable = appNetwork.observeExtraProtoVersion()
            .filterDefault()
            .observeOn(Schedulers.io())
            .switchMap {
                // sendMessageCache outlives these subscriptions, so a resubscription after a new
                // version does not resend ids that were still pending in the last list seen.
                Observable.merge(
                    getOperatorsNotDeliveredOutComingMessages(user.id),
                    getDriversNotDeliveredOutComingMessages(user.id),
                    getDriverNotDeliveredOutComingMessages(user.id),
                    getClientNotDeliveredOutComingMessages(user.id)
                )
            }
            .subscribeBy(onError = LogUtils::e)

        disposeOnDestroy(sendMessageFromNetworkDisposable)
    }

    /**
     * Wraps the notification in a bundle under a fixed key. It is sent as an ordered broadcast
     * limited to this app's package, so only in-app receivers get it, one at a time, and no
     * receiver permission is required.
     */
    private fun sendBroadcastShowChatNotification(notificationChatMessage: NotificationChatMessage) {
        val argumentBroadcastBundle =
            Bundle().apply { putParcelable("BROADCAST_CHAT_ARGUMENT", notificationChatMessage) }
        val broadcastIntent = Intent("BROADCAST_CHAT_ACTION").apply {
            putExtra("BROADCAST_CHAT_ARGUMENTbundle", argumentBroadcastBundle)
            setPackage(context.packageName)
        }
        context.sendOrderedBroadcast(broadcastIntent, null)
    }

    /**
     * Если сообщение пришло от оператора, водителя или клиента, и оно не было раньше сохранено, то сохраняет
     *
     * @param message сообщение пришедшее по сети
     * @return id оператора, водителя или клиента - для показа notification
     */
    private fun insertIncomingMessage(message: ChatMessageResponse): Long? {
        // Each branch resolves the sender to a local id and checks by the socket message id
        // whether the message is already stored, inserting it only if not. The local id is
        // returned for a new message and null for a repeat, which decides the notification in
        // onCreate.
        return when (val opponent = message.opponent) {
            is ChatResponseOpponent.Operator -> {
                val operatorId = operatorDao.getOperatorInstance(opponent.name).id
                val incomingMessage = chatOperatorDao.getIncomingMessage(message.id)
                if (incomingMessage == null) {
                    chatOperatorDao.insertIncomingMessage(
                        message.toOperatorIncomingMessageEntity(user.id, operatorId)
                    )
                    operatorId
                } else {
                    null
                }
            }
            is ChatResponseOpponent.Driver -> {
                val driverId = driverDao.getDriverInstance(opponent.name).id
                val incomingMessage = chatDriverDao.getIncomingMessage(message.id)
                if (incomingMessage == null) {
                    chatDriverDao.insertIncomingMessage(
                        message.toDriverIncomingMessageEntity(user.id, driverId)
                    )
                    driverId
                } else {
                    null
                }
            }
            is ChatResponseOpponent.Client -> {
                // Clients are matched by name and remote id together, while operators and drivers
                // above are looked up by name alone.
                val clientId =
                    clientDao.getClientInstance(opponent.name, opponent.remoteId).id
                val incomingMessage = chatClientDao.getIncomingMessage(message.id)
                if (incomingMessage == null) {
                    chatClientDao.insertIncomingMessage(
                        message.toClientIncomingMessageEntity(user.id, clientId)
                    )
                    clientId
                } else {
                    null
                }
            }
        }
    }

    /**
     * Stores the part of a client history batch that is not yet local, under the client and order
     * given in response.client. Incoming and outgoing messages are handled separately: each half
     * queries the stored rows for the batch's ids and inserts only ids absent from their remoteId.
     * For example, incoming ids 10, 11 and 12 with 11 already stored inserts 10 and 12.
     */
    private fun handleClientHistoryMessages(response: ChatClientHistoryMessagesResponse): Completable {
        return Completable.fromAction {
            val orderId = response.client.orderId
            val clientId =
                clientDao.getClientInstance(response.client.name, response.client.remoteId).id

            val allMessages = response.messages
            val incomingMessages = allMessages.filter { it.isIncoming }
            // A direction with no messages in the batch is skipped, so no query runs with an empty
            // id list; the same holds for outgoing below.
            if (incomingMessages.isNotEmpty()) {
                val clientIncomingMessages = chatClientDao.getIncomingMessages(
                    user.id,
                    clientId,
                    orderId,
                    incomingMessages.map { it.id }
                )
                incomingMessages.filter { message -> message.id !in clientIncomingMessages.map { it.remoteId } }
                    .map { message ->
                        message.toClientIncomingMessageEntity(
                            user.id,
                            clientId,
                            orderId
                        )
                    }
                    .let { messages ->
                        if (messages.isNotEmpty()) chatClientDao.insertIncomingMessages(messages)
                    }
            }

            val outComingMessages = allMessages.filterNot { it.isIncoming }
            if (outComingMessages.isNotEmpty()) {
                val clientInComingMessages = chatClientDao.getOutComingMessages(
                    user.id,
                    clientId,
                    orderId,
                    outComingMessages.map { it.id }
                )
                outComingMessages.filter { message -> message.id !in clientInComingMessages.map { it.remoteId } }
                    .map { message ->
                        message.toClientOutComingMessageEntity(
                            user.id,
                            clientId,
                            orderId
                        )
                    }
                    .let { messages ->
                        if (messages.isNotEmpty()) chatClientDao.insertOutComingMessages(
                            messages
                        )
                    }
            }
        }
    }

    /**
     * Splits the UUID built by the send methods into receiver code and local row id, so "4_17"
     * gives code 4 (Client) and row 17. That row is then marked delivered and given the server's
     * id as remoteId. Without an underscore both parts are the whole string, and if either part
     * fails to parse nothing is changed.
     */
    private fun handleConfirmationOfDeliveringMessage(
        response: ChatConfirmationOfDeliveringMessageResponse
    ): Completable {
        return Completable.fromAction {
            val deliveryCode = response.UUID.substringBefore("_").toIntOrNull()
            val messageId = response.UUID.substringAfter("_").toLongOrNull()
            if (deliveryCode != null && messageId != null) {
                // A code matching no receiver makes getByCode throw inside fromAction, which fails
                // this Completable.
                when (ChatControllerMessageReceiver.getByCode(deliveryCode)) {
                    ChatControllerMessageReceiver.Operators -> {
                        val message = chatOperatorDao.getOutComingMessage(messageId)
                        // Rows already delivered are left alone, so a repeated confirmation does
                        // not overwrite remoteId; the same check guards each branch.
                        if (!message.isDelivered) {
                            chatOperatorDao.updateOutComingMessages(
                                listOf(
                                    message.copy(
                                        isDelivered = true,
                                        remoteId = response.id
                                    )
                                )
                            )
                        }
                    }
                    ChatControllerMessageReceiver.Drivers -> {
                        val message = chatDriversDao.getOutComingMessage(messageId)
                        if (!message.isDelivered) {
                            chatDriversDao.updateOutComingMessages(
                                listOf(
                                    message.copy(
                                        isDelivered = true,
                                        remoteId = response.id
                                    )
                                )
                            )
                        }
                    }
                    ChatControllerMessageReceiver.Driver -> {
                        val message = chatDriverDao.getOutComingMessage(messageId)
                        if (!message.isDelivered) {
                            chatDriverDao.updateOutComingMessages(
                                listOf(
                                    message.copy(
                                        isDelivered = true,
                                        remoteId = response.id
                                    )
                                )
                            )
                        }
                    }
                    ChatControllerMessageReceiver.Client -> {
                        val message = chatClientDao.getOutComingMessage(messageId)
                        if (!message.isDelivered) {
                            chatClientDao.updateOutComingMessages(
                                listOf(
                                    message.copy(
                                        isDelivered = true,
                                        remoteId = response.id
                                    )
                                )
                            )
                        }
                    }
                    null -> Unit
                }
            }
        }
    }

    /**
     * Marks as read every client outgoing message that the DAO returns as unread for this user up
     * to maxReadMessageId, in a single update. Nothing is written when none are found.
     */
    private fun handleConfirmationOfClientReadMessages(
        response: ChatConfirmationOfClientReadMessageResponse
    ): Completable {
        return Completable.fromAction {
            val unreadMessages = chatClientDao.getUnreadOutComingMessages(
                userSource.user.id,
                response.maxReadMessageId
            )
                .map { message -> message.copy(isRead = true) }

            if (unreadMessages.isNotEmpty()) {
                chatClientDao.updateOutComingMessages(unreadMessages)
            }
        }
    }

    //#region autoSend сообщений

    private fun getOperatorsNotDeliveredOutComingMessages(userId: Long): Observable<List<OperatorsOutComingMessageEntity>> {
        // Empty lists are dropped, so the cache keeps the last non-empty list until a new one
        // arrives. On main, only ids missing from the previous list are sent, then the cache is
        // replaced by the full current list. For example, rows 1 and 2 with an empty cache sends
        // both; a next list of 2 and 3 sends only 3, and the cache becomes 2 and 3.
        return chatOperatorDao.getNotDeliveredOutComingMessages(userId)
            .filter { messages -> messages.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { messages ->
                val cache = requireNotNull(sendMessageCache[ChatControllerMessageReceiver.Operators])
                val sendMessages = messages.filterNot { message -> message.id in cache }
                sendMessageCache[ChatControllerMessageReceiver.Operators] =
                    messages.map { it.id }
                // Operator messages go out with id "1_<row id>", receiver code 1 and order -1.
                sendMessages.forEach { message ->
                    chatNetwork.sendMessage(
                        id = "${ChatControllerMessageReceiver.Operators.code}_${message.id}",
                        receiverName = ChatControllerMessageReceiver.Operators.code,
                        senderName = ChatControllerMessageReceiver.Operators.senderName,
                        senderNameOld = ChatControllerMessageReceiver.Operators.oldSenderName,
                        orderId = -1,
                        text = message.text
                    )
                }
            }
    }

    /**
     * Follows the same send-once rule as the operator stream, keyed by the Drivers cache entry and
     * also sent with order -1.
     */
    private fun getDriversNotDeliveredOutComingMessages(userId: Long): Observable<List<DriversOutComingMessageEntity>> {
        return chatDriversDao.getNotDeliveredOutComingMessages(userId)
            .filter { messages -> messages.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { messages ->
                val cache = requireNotNull(sendMessageCache[ChatControllerMessageReceiver.Drivers])
                val sendMessages = messages.filterNot { message -> message.id in cache }
                sendMessageCache[ChatControllerMessageReceiver.Drivers] =
                    messages.map { it.id }
                sendMessages.forEach { message ->
                    chatNetwork.sendMessage(
                        id = "${ChatControllerMessageReceiver.Drivers.code}_${message.id}",
                        receiverName = ChatControllerMessageReceiver.Drivers.code,
                        senderName = ChatControllerMessageReceiver.Drivers.senderName,
                        senderNameOld = ChatControllerMessageReceiver.Drivers.oldSenderName,
                        orderId = -1,
                        text = message.text
                    )
                }
            }
    }

    /**
     * Rows come joined with their driver. The cache and the sent id use the message entity's id,
     * and the driver's own name is sent as senderName.
     */
    private fun getDriverNotDeliveredOutComingMessages(userId: Long): Observable<List<DriverOutComingMessageRelation>> {
        return chatDriverDao.getNotDeliveredOutComingMessages(userId)
            .filter { messages -> messages.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { messages ->
                val cache = requireNotNull(sendMessageCache[ChatControllerMessageReceiver.Driver])
                val sendMessages =
                    messages.filterNot { message -> message.driverOutComingMessageEntity.id in cache }
                sendMessageCache[ChatControllerMessageReceiver.Driver] =
                    messages.map { it.driverOutComingMessageEntity.id }
                sendMessages.forEach { message ->
                    chatNetwork.sendMessage(
                        id = "${ChatControllerMessageReceiver.Driver.code}_${message.driverOutComingMessageEntity.id}",
                        receiverName = ChatControllerMessageReceiver.Driver.code,
                        senderName = message.driver.name,
                        senderNameOld = ChatControllerMessageReceiver.Driver.oldSenderName,
                        orderId = -1,
                        text = message.driverOutComingMessageEntity.text
                    )
                }
            }
    }

    /**
     * Client messages carry their stored order id, converted with toInt, which keeps only the low
     * 32 bits of the Long.
     */
    private fun getClientNotDeliveredOutComingMessages(userId: Long): Observable<List<ClientOutComingMessageRelation>> {
        return chatClientDao.getNotDeliveredOutComingMessages(userId)
            .filter { messages -> messages.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { messages ->
                val cache = requireNotNull(sendMessageCache[ChatControllerMessageReceiver.Client])
                val sendMessages =
                    messages.filterNot { message -> message.clientOutComingMessageEntity.id in cache }
                sendMessageCache[ChatControllerMessageReceiver.Client] =
                    messages.map { it.clientOutComingMessageEntity.id }
                sendMessages.forEach { message ->
                    chatNetwork.sendMessage(
                        id = "${ChatControllerMessageReceiver.Client.code}_${message.clientOutComingMessageEntity.id}",
                        receiverName = ChatControllerMessageReceiver.Client.code,
                        senderName = ChatControllerMessageReceiver.Client.senderName,
                        senderNameOld = ChatControllerMessageReceiver.Client.oldSenderName,
                        orderId = message.clientOutComingMessageEntity.orderId.toInt(),
                        text = message.clientOutComingMessageEntity.text
                    )
                }
            }
    }

    //#endregion

    /** Автоматическое удаление сообщений(в соответствии с настройками) */
    private fun autoDeleteMessages(): Completable {
        // Returns an immediately completing Completable while the preference is off. Otherwise,
        // with a setting of 24 at 15:00, rows older than 15:00 of the day before are removed.
        // Seven DAO deletes run one after another on io, and the all-drivers chat has only its
        // outgoing table cleared.
        return if (isUseAutoDeleteChatMessages()) {
            val userId = userSource.user.id
            // The setting is taken in hours and subtracted from the current date and time to build
            // the cut-off.
            val deleteHours = getAutoDeleteChatMessagesHour().toLong()
            LocalDateTime.now().minusHours(deleteHours)
                .let { deleteTime ->
                    chatOperatorDao.deleteIncomingMessages(userId, deleteTime)
                        .andThen(chatOperatorDao.deleteOutComingMessages(userId, deleteTime))
                        .andThen(chatDriversDao.deleteOutComingMessages(userId, deleteTime))
                        .andThen(chatDriverDao.deleteIncomingMessages(userId, deleteTime))
                        .andThen(chatDriverDao.deleteOutComingMessages(userId, deleteTime))
                        .andThen(chatClientDao.deleteIncomingMessages(userId, deleteTime))
                        .andThen(chatClientDao.deleteOutComingMessages(userId, deleteTime))
                }
                .subscribeOn(Schedulers.io())
        } else {
            Completable.complete()
        }
    }

    /** Получить значение из preferences */
    private fun isUseAutoDeleteChatMessages() = appPreference.isUseAutoDeleteMessageTime

    /** Получить значение из preferences */
    private fun getAutoDeleteChatMessagesHour() = appPreference.autoDeleteMessageTime

    /** Получить значение из preferences */
    private fun isNotifyDriverIncomingMessage() = appPreference.isNotificationNewMessage
}
