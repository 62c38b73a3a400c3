/*
 * Implements ChatNetwork and AppNetwork for the chat tests and builds an AppPreference for
 * ChatController. The test drives incoming traffic through the public subjects, and outgoing calls
 * are appended to lists the test asserts on. Channels no test uses are Observable.never(), and
 * every receive method ignores its bytes. The preference is a java.lang.reflect.Proxy that answers
 * only three methods. Any other method throws UnsupportedOperationException naming it, so a new
 * preference read by the chat fails loudly.
 */
package ru.zenrenix.www.chat

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.data.network.chat.ChatConfirmationOfClientReadMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatConfirmationOfDeliveringMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.data.network.chat.ChatSettingsResponse
import ru.zenrenix.www.core.data.network.templatemessage.TemplateMessageResponse
import ru.zenrenix.www.core.data.preferences.AppPreference

/** The chat's server side as the app's classes see it: what came in, and what the app sent. */
internal class FakeChatNetwork : ChatNetwork {
    /**
     * A BehaviorSubject, so getChatSettings can read the current value synchronously and late
     * subscribers receive it as well.
     */
    val settings = BehaviorSubject.createDefault(ChatSettingsResponse(true, false, false))
    /**
     * A PublishSubject: a message pushed before anything subscribes is lost.
     */
    val messages = PublishSubject.create<ChatMessageResponse>()
    val delivering = PublishSubject.create<ChatConfirmationOfDeliveringMessageResponse>()
    /**
     * Each entry pairs the message id the app generated with its text. The receiver, sender and
     * order arguments are not kept.
     */
    val sent = mutableListOf<Pair<String, String>>()
    /**
     * Ids the app confirmed as delivered, in call order, with duplicates kept.
     */
    val deliveredIds = mutableListOf<Int>()
    override fun getChatSettings() = settings.value!!
    override fun observeChatSettings(): Observable<ChatSettingsResponse> = settings
    override fun observeMessage(): Observable<NetworkHolder<ChatMessageResponse>> = messages.map { NetworkHolder(it, false) }
    /**
     * Never emits and never completes, so subscribers to client history simply wait without error.
     */
    override fun observeClientHistoryMessages(): Observable<ChatClientHistoryMessagesResponse> = Observable.never()
    override fun observeConfirmationOfDeliveringMessage(): Observable<ChatConfirmationOfDeliveringMessageResponse> = delivering
    override fun observeConfirmationOfClientReadMessages(): Observable<ChatConfirmationOfClientReadMessageResponse> = Observable.never()
    override fun sendMessage(id: String, receiverName: Int, senderName: String, senderNameOld: String, orderId: Int, text: String) {
        sent += id to text
    }
    override fun sendMessagesStatusIsDelivered(id: Int) {
        deliveredIds += id
    }
    override fun receiveChatSettings(inBuffer: ByteArray) = Unit
    override fun receiveMessage(inBuffer: ByteArray) = Unit
    override fun receiveConfirmationOfDeliveringMessage(inBuffer: ByteArray) = Unit
    override fun receiveConfirmationOfClientReadMessages(inBuffer: ByteArray) = Unit
    override fun receiveClientHistoryMessages(inBuffer: ByteArray) = Unit
    override fun observeTemplateMessages(): Observable<Pair<Int, List<TemplateMessageResponse>>> = Observable.never()
    override fun receiveTemplateMessages(version: Int, templates: List<TemplateMessageResponse>) = Unit
}

/** A server that speaks the current protocol version, so the controller sends what waits. */
internal class FakeAppNetwork : AppNetwork {
    override fun observeBuyShiftId(): Observable<Int> = Observable.never()
    /**
     * Emits one version and completes. Observable.just replays it to each new subscriber, so
     * subscribing late still sees it.
     */
    override fun observeExtraProtoVersion(): Observable<NetworkHolder<Int>> = Observable.just(NetworkHolder(250, false))
    override fun setCurrentCarId(carId: Int) = Unit
    override fun writeLogException(text: String) = Unit
    override fun receiveExtraProtoVersion(version: Int) = Unit
}

/** The driver's settings as the chat reads them: new messages notify, nothing is deleted by age. */
internal fun chatPreferences(): AppPreference = Proxy.newProxyInstance(
    AppPreference::class.java.classLoader, arrayOf(AppPreference::class.java)
) { _, method, _ ->
    when (method.name) {
        "isNotificationNewMessage" -> true
        "isUseAutoDeleteMessageTime" -> false
        "getAutoDeleteMessageTime" -> 0
        else -> throw UnsupportedOperationException(method.name)
    }
} as AppPreference
