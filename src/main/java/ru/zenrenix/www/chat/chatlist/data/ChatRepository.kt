/*
 * Chat data for a given opponent: streams of messages and of whether sending is allowed, plus
 * Completables to send, delete and mark as read. Marking as read takes incoming messages only,
 * since setMessagesIsRead accepts ChatIncomingMessage.
 */
package ru.zenrenix.www.chat.chatlist.data

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatOpponent

interface ChatRepository {

    fun observeMessages(opponent: ChatOpponent): Observable<List<ChatMessage>>

    fun observeIsSendEnabled(opponent: ChatOpponent): Observable<Boolean>

    fun sendMessage(opponent: ChatOpponent, text: String): Completable

    fun deleteMessages(opponent: ChatOpponent, messages: List<ChatMessage>): Completable

    fun setMessagesIsRead(opponent: ChatOpponent, messages: List<ChatMessage.ChatIncomingMessage>): Completable
}
