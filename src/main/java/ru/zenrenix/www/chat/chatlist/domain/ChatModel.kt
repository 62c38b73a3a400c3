/*
 * Keeps the state of one chat: the message list from the repository, the send flag, and a select
 * mode used for deleting. Both streams write into state on the main thread. Clicks toggle
 * isSelected on copies of messages matched by a key of direction and id, and every change
 * recomputes selectCount. isDeleteVisible is fixed at construction to false for a client opponent,
 * so long clicks select nothing in a client chat.
 */
package ru.zenrenix.www.chat.chatlist.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.chat.chatlist.data.ChatRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

/**
 * Переписка с одним собеседником: сообщения из базы, отметка выбранных, отправка и удаление.
 * Переписку с клиентом (она хранится с заказом) удалить нельзя.
 */
internal class ChatModel @Inject constructor(
    schedulers: RxSchedulers,
    private val chatOpponent: ChatOpponent,
    private val repository: ChatRepository
) : BaseModel<ChatState>(
    ChatState(chatOpponent = chatOpponent, isDeleteVisible = chatOpponent !is ChatOpponent.Client),
    schedulers
), ChatInteractor {

    /** Выбор сохраняется за сообщениями, которые остались в новом списке. */
    override fun observeMessages(): Observable<List<ChatMessage>> =
        repository.observeMessages(chatOpponent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { messages ->
                val selected = getState().messages.filter { it.isSelected }.map { it.key() }.toSet()
                // Selected keys are read before the update. For example, if incoming message 5 is
                // selected and a new list arrives, incoming 5 stays selected while outgoing 5 does
                // not.
                updateState { state ->
                    state.copy(messages = messages.map { it.withSelected(it.key() in selected) }).withSelectCount()
                }
            }

    /**
     * Unlike observeMessages there is no subscribeOn, so the repository stream is subscribed on
     * the caller's thread.
     */
    override fun observeIsSendEnabled(): Observable<Boolean> =
        repository.observeIsSendEnabled(chatOpponent)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { isEnabled -> updateState { it.copy(isSendEnabled = isEnabled) } }

    override fun sendMessage(text: String): Completable {
        // Blank text or disabled sending completes at once with no repository call. Otherwise the
        // text is trimmed, so "  hi " is sent as "hi".
        if (text.isBlank() || !getState().isSendEnabled) return Completable.complete()
        return repository.sendMessage(chatOpponent, text.trim()).subscribeOn(Schedulers.io())
    }

    override fun messageClicked(message: ChatMessage) {
        // Outside select mode a plain click does nothing.
        if (getState().isSelectMode) toggleSelected(message)
    }

    override fun messageLongClicked(message: ChatMessage) {
        // Выбирают сообщения только для удаления
        if (getState().isDeleteVisible) toggleSelected(message)
    }

    override fun cancelSelectMode() {
        updateState { state ->
            state.copy(isSelectMode = false, messages = state.messages.map { it.withSelected(false) }).withSelectCount()
        }
    }

    override fun deleteSelectedMessages(): Completable {
        val selected = getState().messages.filter { it.isSelected }
        // The selection is copied first and cleared before the deletion is returned, so the screen
        // leaves select mode whatever the deletion's outcome.
        cancelSelectMode()
        if (selected.isEmpty()) return Completable.complete()
        return repository.deleteMessages(chatOpponent, selected).subscribeOn(Schedulers.io())
    }

    /** Показанные входящие помечаются прочитанными. */
    override fun readMessages(): Completable {
        val unread = getState().messages.filterIsInstance<ChatMessage.ChatIncomingMessage>().filterNot { it.isRead }
        if (unread.isEmpty()) return Completable.complete()
        return repository.setMessagesIsRead(chatOpponent, unread).subscribeOn(Schedulers.io())
    }

    private fun toggleSelected(message: ChatMessage) {
        // The first long click selects a message and turns select mode on, since isSelectMode is
        // true whenever any message is selected.
        updateState { state ->
            val messages = state.messages.map { if (it.key() == message.key()) it.withSelected(!it.isSelected) else it }
            // Снятие последней отметки закрывает режим выбора
            state.copy(messages = messages, isSelectMode = messages.any { it.isSelected }).withSelectCount()
        }
    }

    private fun ChatState.withSelectCount() = copy(selectCount = messages.count { it.isSelected })

    /** Входящие и исходящие хранятся в разных таблицах, поэтому id повторяются. */
    private fun ChatMessage.key() = Pair(this is ChatMessage.ChatIncomingMessage, id)

    /**
     * Each message type has its own copy, so the when returns a copy of the same subtype.
     */
    private fun ChatMessage.withSelected(isSelected: Boolean): ChatMessage = when (this) {
        is ChatMessage.ChatIncomingMessage -> copy(isSelected = isSelected)
        is ChatMessage.ChatOutComingMessage -> copy(isSelected = isSelected)
    }
}
