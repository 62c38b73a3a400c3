/*
 * Chat operations without an opponent parameter, so an implementation serves one fixed opponent.
 * Click handlers change selection state directly, while sending, deleting and reading return
 * Completables.
 */
package ru.zenrenix.www.chat.chatlist.domain

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.core.domain.Interactor

interface ChatInteractor : Interactor<ChatState> {

    fun observeMessages(): Observable<List<ChatMessage>>

    fun observeIsSendEnabled(): Observable<Boolean>

    fun sendMessage(text: String): Completable

    fun messageClicked(message: ChatMessage)

    fun messageLongClicked(message: ChatMessage)

    fun cancelSelectMode()

    fun deleteSelectedMessages(): Completable

    fun readMessages(): Completable
}
