package ru.zenrenix.www.order.core.domain.orderinfo

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface OrderInfoInteractor : Interactor<OrderInfoState> {

    /** Keeps the shown order (or combined part) in the state, from its category's source. */
    fun observeOrderInfo(): Completable

    fun observeOrderPartSettings(): Completable

    fun observeOrderSettings(): Completable

    fun observeLocaleSettings(): Completable

    fun observeUnreadClientMessagesCount(): Completable

    fun observeServerTimeSettings(): Completable

    /** Blocks calling the client for a few seconds after the last connection to him. */
    fun observeBlockCallToClient(): Completable

    fun setOrderInfoTypes(orderId: Int, orderCategory: OrderInfoCategory, infoTypes: List<OrderInfoType>, combineOrderPartId: Int)

    fun phoneConnectClientAndDriver()

    fun updateConnectToClient(): Completable
}
