/*
 * Loads a past order's chat and turns it into list items grouped by day. On first attach it
 * subscribes to the chat stream and the connection stream, and only then asks for the messages.
 * When the chat arrives, the loading flag and the progress are cleared and the list is rendered.
 * If the connection drops while a load is running, progress is hidden and the snackbar offers a
 * retry. The interactor's loading flag is what ties the two streams together.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.presentation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatInteractor
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatMessage
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatState
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatTitle

/** The chat of a past order with its client: asked for once, shown by day, oldest first. */
@InjectViewState
class OrdersHistoryChatPresenter @Inject constructor(
    interactor: OrdersHistoryChatInteractor
) : BasePresenter<OrdersHistoryChatState, OrdersHistoryChatView, OrdersHistoryChatInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Both subscriptions exist before loadMessages runs, so neither the answer nor a
        // disconnect reported during the load is missed.
        disposeOnDestroy(
            interactor.observeOrderAndChatContent().subscribeBy(
                onNext = { (_, chat) ->
                    interactor.setLoadingInProgress(false)
                    viewState.showProgress(false)
                    viewState.renderMessages(toListItems(chat))
                },
                onError = LogUtils::error
            ),
            interactor.observeIsConnected()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = { connected ->
                        if (!connected && interactor.isLoadingInProgress()) {
                            // Only a disconnect during a running load counts; once the chat has
                            // cleared the flag, later disconnects leave the screen alone.
                            viewState.showProgress(false)
                            viewState.showConnectionSnackbar()
                        }
                    },
                    onError = LogUtils::error
                )
        )
        // First load; a retry from the snackbar goes through the same method.
        loadMessages()
    }

    /**
     * The flag is set before the request, so a disconnect reported while the request is in flight
     * already finds it set.
     */
    fun loadMessages() {
        interactor.setLoadingInProgress(true)
        viewState.showProgress(true)
        interactor.requireClientMessages()
    }

    /**
     * Sorts messages by their epoch-second date, groups them by calendar day and puts a title
     * before each day; groupBy keeps first-seen order, so days come oldest first. A title's id is
     * minus its epoch day minus one, which is negative for days from 1970 on (day 0 gives -1, day
     * 19000 gives -19001).
     */
    private fun toListItems(chat: ChatClientHistoryMessagesResponse): List<BaseListItem> =
        chat.messages.sortedBy { it.date }
            .groupBy { it.date.epochSecondToLocalDateTime().toLocalDate() }
            .flatMap { (day, messages) ->
                listOf(OrdersHistoryChatTitle(-day.toEpochDay() - 1, TYPE_TITLE, day.atStartOfDay(), chat.client.name)) +
                    messages.map {
                        // Every message is marked read; incoming ones get TYPE_CLIENT and all
                        // others TYPE_DRIVER, which selects the holder in the fragment.
                        OrdersHistoryChatMessage(
                            id = it.id.toLong(),
                            typeId = if (it.isIncoming) TYPE_CLIENT else TYPE_DRIVER,
                            text = it.text,
                            date = it.date.epochSecondToLocalDateTime(),
                            isRead = true,
                            isIncoming = it.isIncoming,
                            clientName = chat.client.name
                        )
                    }
            }

    /**
     * Type codes shared with the fragment's view holder creators.
     */
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_CLIENT = 1
        const val TYPE_DRIVER = 2
    }
}
