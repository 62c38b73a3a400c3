/*
 * Holds the order-history chat screen state, seeded with the injected item id, and passes data
 * requests to the repository. observeOrderAndChatContent moves emissions to the main scheduler
 * before copying the order and messages into state, so those updates happen on the main thread.
 * requireClientMessages asks the repository for messages using the stored id. The loading flag
 * lives in state: setLoadingInProgress writes it and isLoadingInProgress reads it back.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.domain

import io.reactivex.Observable

import javax.inject.Inject

import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.ordershistory.orderhistorychat.data.OrdersHistoryChatRepository

class OrdersHistoryChatModel @Inject constructor(
    private val repository: OrdersHistoryChatRepository,
    @OrdersHistoryChatModule.OrdersHistoryChatItemId item: Long,
    schedulers: RxSchedulers
) : BaseModel<OrdersHistoryChatState>(OrdersHistoryChatState(itemId = item), schedulers), OrdersHistoryChatInteractor {

    override fun observeOrderAndChatContent(): Observable<Pair<OrderHistoryItem, ChatClientHistoryMessagesResponse>> {
        // doOnNext runs only while something subscribes, so state changes only for subscribed
        // emissions.
        return repository.observeOrderAndChatContent().observeOn(schedulers.main()).doOnNext {
            updateState(
                state.copy(
                    item = it.first,
                    messages = it.second
                )
            )
        }
    }

    override fun getServerTimeOffset(): Int {
        return repository.getServerTimeOffset()
    }

    override fun getServerTimeZone(): Int {
        return repository.getServerTimeZone()
    }

    override fun observeIsConnected(): Observable<Boolean> {
        return repository.observeIsConnected()
    }

    override fun requireClientMessages() {
        // toInt keeps only the low 32 bits, so ids beyond the Int range wrap around.
        repository.requireClientMessages(state.itemId.toInt())
    }

    override fun setLoadingInProgress(inProgress: Boolean) {
        updateState(state.copy(loadingInProgress = inProgress))
    }

    override fun isLoadingInProgress(): Boolean {
        return state.loadingInProgress
    }
}
