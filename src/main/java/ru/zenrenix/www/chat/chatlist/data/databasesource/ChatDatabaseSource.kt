/*
 * Declares the database operations behind ChatRepositoryImpl, grouped by opponent kind. Operators
 * and Drivers take only the user id, a single driver adds a driver id, and a client adds a client
 * id and an order id. Reads return Observables of a whole message list, and writes return
 * Completables. Operators, a single driver and a client each have a read-mark method; Drivers has
 * none.
 */
package ru.zenrenix.www.chat.chatlist.data.databasesource

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.Optional

import ru.zenrenix.www.chat.chatlist.domain.ChatMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage.ChatIncomingMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage.ChatOutComingMessage
import ru.zenrenix.www.core.data.database.entity.ClientEntity

interface ChatDatabaseSource {

    /**
     * Optional lets the stream report a missing client as a value.
     */
    fun observeClient(clientId: Long): Observable<Optional<ClientEntity>>

    fun getOperatorsMessages(
        userId: Long
    ): Observable<List<ChatMessage>>

    fun insertOperatorsMessage(
        userId: Long,
        message: ChatOutComingMessage
    ): Completable

    fun deleteOperatorsMessages(
        userId: Long,
        messages: List<ChatMessage>
    ): Completable

    /**
     * ChatRepositoryImpl.setMessagesIsRead sets isRead to true on each message before calling this
     * method or its driver and client variants.
     */
    fun setOperatorMessagesIsRead(
        userId: Long,
        messages: List<ChatIncomingMessage>
    ): Completable

    fun getDriversMessages(
        userId: Long
    ): Observable<List<ChatMessage>>

    fun insertDriversMessage(
        userId: Long,
        message: ChatOutComingMessage
    ): Completable

    fun deleteDriversMessages(
        userId: Long,
        messages: List<ChatMessage>
    ): Completable

    fun getDriverMessages(
        userId: Long,
        driverId: Long
    ): Observable<List<ChatMessage>>

    fun insertDriverMessage(
        userId: Long,
        driverId: Long,
        message: ChatOutComingMessage
    ): Completable

    fun deleteDriverMessages(
        userId: Long,
        driverId: Long,
        messages: List<ChatMessage>
    ): Completable

    fun setDriverMessagesIsRead(
        userId: Long,
        driverId: Long,
        messages: List<ChatIncomingMessage>
    ): Completable

    fun getClientMessages(
        userId: Long,
        clientId: Long,
        orderId: Long
    ): Observable<List<ChatMessage>>

    fun insertClientMessage(
        userId: Long,
        clientId: Long,
        orderId: Long,
        message: ChatOutComingMessage
    ): Completable

    fun deleteClientMessages(
        userId: Long,
        clientId: Long,
        orderId: Long,
        messages: List<ChatMessage>
    ): Completable

    fun setClientMessagesIsRead(
        userId: Long,
        clientId: Long,
        orderId: Long,
        messages: List<ChatIncomingMessage>
    ): Completable
}
