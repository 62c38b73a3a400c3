/*
 * Maps the interactor's ChatState to ChatView render calls and turns view events into interactor
 * calls. Messages are marked read once on each view attach and again on each emission of
 * observeMessages while a view is attached, gated by a @Volatile flag set in attachView and
 * cleared in detachView. List rows are built from the state's messages and select mode, with a
 * date row before each new day.
 */
package ru.zenrenix.www.chat.chatlist.presentation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.chat.chatlist.domain.ChatInteractor
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatState
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatIncomingMessageItem
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatMessageDateItem
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatOutComingMessageItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

@InjectViewState
class ChatPresenter @Inject constructor(interactor: ChatInteractor) :
    BasePresenter<ChatState, ChatView, ChatInteractor>(interactor) {

    @Volatile
    private var isViewAttached = false

    override fun attachView(view: ChatView?) {
        super.attachView(view)
        isViewAttached = true
        // Each attach reads messages once, covering ones that arrived while detached and were
        // filtered out below.
        disposeOnDestroy(interactor.readMessages().subscribeBy(onError = LogUtils::error))
    }

    override fun detachView(view: ChatView?) {
        isViewAttached = false
        super.detachView(view)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Started once, on the first attach, and disposed with the presenter; the values of
        // observeIsSendEnabled are not handled here.
        disposeOnDestroy(
            interactor.observeMessages()
                .filter { isViewAttached }
                .flatMapCompletable { interactor.readMessages() }
                .subscribeBy(onError = LogUtils::error),
            interactor.observeIsSendEnabled()
                .subscribeBy(onError = LogUtils::error)
        )

        mapStateToRender({ it.chatOpponent }) { viewState.renderTitle(it) }
        // Rows depend on select mode too, so toggling it rebuilds the whole list.
        mapStateToRender({ it.messages }, { it.isSelectMode }) { (messages, isSelectMode) ->
            viewState.renderMessages(messages.toListItems(isSelectMode))
        }
        mapStateToRender({ it.isSelectMode }, { it.selectCount }, { it.isDeleteVisible }) { (isSelectMode, selectCount, isDeleteVisible) ->
            viewState.renderSelectMode(isSelectMode, selectCount, isDeleteVisible)
        }
        mapStateToRender({ it.isSendEnabled }) { viewState.renderSendEnabled(it) }
    }

    fun onSendClick(text: String) {
        // Blank or whitespace-only text is dropped; the input is cleared on the main thread only
        // after sending completes, so after an error the text stays.
        if (text.isBlank()) return
        disposeOnDestroy(
            interactor.sendMessage(text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onComplete = { viewState.clearInput() }, onError = LogUtils::error)
        )
    }

    fun onMessageClick(item: BaseListItem) {
        // A row that matches no message in the current state is ignored.
        findMessage(item)?.let(interactor::messageClicked)
    }

    fun onMessageLongClick(item: BaseListItem) {
        findMessage(item)?.let(interactor::messageLongClicked)
    }

    fun onCancelSelectClick() {
        interactor.cancelSelectMode()
    }

    fun onDeleteClick() {
        disposeOnDestroy(interactor.deleteSelectedMessages().subscribeBy(onError = LogUtils::error))
    }

    /** Отмена выбора вместо выхода с экрана. */
    fun onBackPressed(): Boolean {
        // Returns true when the press was used to leave select mode, false otherwise.
        if (!interactor.getState().isSelectMode) return false
        interactor.cancelSelectMode()
        return true
    }

    /**
     * Id and row type must both match, so an incoming and an outgoing message with the same id are
     * kept apart; date rows never match.
     */
    private fun findMessage(item: BaseListItem): ChatMessage? = interactor.getState().messages.firstOrNull { message ->
        message.id == item.id && when (item) {
            is ChatIncomingMessageItem -> message is ChatMessage.ChatIncomingMessage
            is ChatOutComingMessageItem -> message is ChatMessage.ChatOutComingMessage
            else -> false
        }
    }

    /** Перед сообщениями каждого нового дня - строка с датой. */
    private fun List<ChatMessage>.toListItems(isSelectMode: Boolean): List<BaseListItem> {
        val items = mutableListOf<BaseListItem>()
        forEach { message ->
            val date = message.date.toLocalDate()
            // Compares with the latest date row so far, so input in date order gets one row per
            // day: messages on days 1, 1, 2 give date, message, message, date, message.
            if ((items.lastOrNull { it is ChatMessageDateItem } as? ChatMessageDateItem)?.date != date) {
                items.add(ChatMessageDateItem(date))
            }
            items.add(
                when (message) {
                    is ChatMessage.ChatIncomingMessage -> message.toChatIncomingMessageItem(isSelectMode)
                    is ChatMessage.ChatOutComingMessage -> message.toChatOutComingMessageItem(isSelectMode)
                }
            )
        }
        return items
    }
}
