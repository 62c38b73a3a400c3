/*
 * Turns the popup's state into cards of the free list with their buttons switched off, and opens
 * the order whose card is clicked. Rendering waits for both order settings and locale settings.
 * Until then it shows an empty list, even if orders have arrived. A click resolves the card id
 * against the current orders and records the choice in the interactor, which drives `showOrder`.
 */
package ru.zenrenix.www.order.newfreeorders.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderListAccentButtonItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toRegularOrderItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListDelayedAcceptTimerItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListProgressItem
import ru.zenrenix.www.order.newfreeorders.domain.NewFreeOrdersInteractor
import ru.zenrenix.www.order.newfreeorders.domain.NewFreeOrdersState
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/**
 * The free orders that have just come in, as cards of the free list without their buttons; a card
 * opens its order.
 */
@InjectViewState
class NewFreeOrdersPresenter @Inject constructor(
    interactor: NewFreeOrdersInteractor
) : BasePresenter<NewFreeOrdersState, NewFreeOrdersView, NewFreeOrdersInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // All three streams are disposed with the presenter. An error is only logged and stops
        // that stream, leaving its last value in the state.
        disposeOnDestroy(
            interactor.observeOrders().subscribeBy(onError = LogUtils::error),
            interactor.observeOrderSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeLocaleSettings().subscribeBy(onError = LogUtils::error)
        )

        // The cards depend on the orders and both settings, so all three state fields feed one
        // render.
        mapStateToRender({ it.orders }, { it.orderSettings }, { it.localeSettings }) { (orders, optOrderSettings, optLocaleSettings) ->
            val items = ArrayList<BaseListItem>()
            // Without both settings no cards are built, and the empty list clears any cards shown
            // before.
            if (optOrderSettings.isPresent && optLocaleSettings.isPresent) {
                val orderSettings = optOrderSettings.get()
                val localeSettings = optLocaleSettings.get()
                // Cards are drawn as free-list cards, matching the free category the fragment
                // opens orders in.
                val category = OrderListCategory.CategoryFree
                // Each order becomes one card in list order. The accent button, delayed-accept
                // timer and progress items are all built with false, so no card shows a running
                // timer or progress.
                orders.mapTo(items) { order ->
                    order.toRegularOrderItem(
                        orderSettings,
                        localeSettings,
                        category,
                        order.toOrderListAccentButtonItem(false, orderSettings, category),
                        OrderListDelayedAcceptTimerItem(false, 0L),
                        OrderListProgressItem(false)
                    )
                }
            }
            // Rendered even when empty, so the view never keeps stale cards.
            viewState.renderList(items)
        }
        // An empty choice does nothing. A present one opens the order by its server id with its
        // auction and combine flags.
        mapStateToRender({ it.chosenOrder }) { chosen ->
            if (chosen.isPresent) chosen.get().let { viewState.showOrder(it.remoteId, it.isAuctionOrder, it.isCombineOrder) }
        }
    }

    fun onItemClick(id: Long) {
        // The card id is a Long, so server ids are widened before comparing. For example, id
        // `1234L` picks the order with `remoteId` 1234, and an id no longer among the orders is
        // ignored.
        interactor.state.orders.firstOrNull { it.remoteId.toLong() == id }?.let(interactor::chooseOrder)
    }
}
