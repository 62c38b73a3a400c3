package ru.zenrenix.www.core.data.network.order

import android.util.SparseArray
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.utils.Utils

class OrderNetworkImpl(
    private val network: Network,
    private val auctionNetwork: AuctionNetwork
) : BaseNetwork(), OrderNetwork {

    /**
     * The state is replaced as a whole by copy, never changed in place, so readers see either the
     * old or the new value.
     */
    @Volatile
    private var state: OrderNetworkState = OrderNetworkState()

    private val parkingOrdersSubject = NetworkSubject<SparseArray<List<OrderResponse>>>(SparseArray())
    private val freeOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val freePreOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val freeAndFreePreOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val myPreOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val myQueueOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val currentOrderSubject = NetworkSubject<OrderResponse>(null)
    private val driverOrderIdsSubject = NetworkSubject<Set<Int>>(setOf())
    private val auctionOrderSubject = NetworkSubject<OrderResponse>(null)
    private val combinedOrderSubject = NetworkSubject<CombinedOrderCreation>(null)
    private val myPreOrdersCountSubject = NetworkSubject(0)
    private val myQueueOrdersCountSubject = NetworkSubject(0)
    private val acceptOrderDelayedResultSubject = BehaviorSubject.createDefault(setOf<Int>())
    private val orderFinishedResultSubject = PublishSubject.create<OrderFinishedResult>()
    private val deleteCurrentWayPointsSubject = PublishSubject.create<Int>()
    private val newPartOfCombineOrderSubject = PublishSubject.create<Int>()

    override fun receiveCurrentOrderStatus(orderId: Int, state: OrderStateResponse) {
        updateCurrentOrder(orderId, CurrentOrderStatusMapper(state))
        publishCurrentOrder()
    }

    override fun receiveRemoveCurrentOrder(result: OrderFinishedResult) {
        removeCurrentOrder()
        publishCurrentOrder()
        // Way points are deleted with id 0 here, while a cancellation passes the cancelled order
        // id.
        deleteCurrentWayPointsSubject.onNext(0)
        orderFinishedResultSubject.onNext(result)
    }

    /**
     * The layout is a count at offset 0, followed by that many 4-byte ids, so the buffer must hold
     * 4 + 4 × count bytes. A count of zero or less yields an empty set. Non-positive ids are
     * skipped and duplicates collapse.
     */
    override fun receiveDriverOrderIds(inBuffer: ByteArray) {
        val countOfDriverOrderIds = Utils.ByteaToInt(inBuffer, 0)
        var offset = 4
        val driverOrderIds = mutableSetOf<Int>()
        for (i in 0 until countOfDriverOrderIds) {
            val driverOrderId = Utils.ByteaToInt(inBuffer,offset)
            offset += 4
            if (driverOrderId > 0){
                driverOrderIds.add(driverOrderId)
            }
        }
        driverOrderIdsSubject.onNext(driverOrderIds)
    }

    override fun receiveOrderCancelledWithId(result: OrderFinishedResult, orderId: Int) {
        // A cancellation for any order other than the current one is ignored.
        if (orderId == state.currentOrder.orderId) {
            removeCurrentOrder()
            publishCurrentOrder()
            deleteCurrentWayPointsSubject.onNext(orderId)
            orderFinishedResultSubject.onNext(result)
        }
    }

    override fun receiveRemoveCurrentOrder(inBuffer: ByteArray, result: OrderFinishedResult) {
        val orderId = Utils.ByteaToInt(inBuffer, 0)

        // On a match, ORDER_TERMINATED is reported. Otherwise, for a combined order, only the part
        // with this id is dropped. In any other case nothing changes.
        if(state.currentOrder.orderId == orderId) {
            removeCurrentOrder()
            publishCurrentOrder()
            orderFinishedResultSubject.onNext(OrderFinishedResult.ORDER_TERMINATED)
        } else if (state.currentOrder.isCombineOrder){
            removeCurrentCombineOrderPart(orderId)
            publishCurrentOrder()
        }
    }

    override fun receiveDriverTimeToStartAddress(inBuffer: ByteArray) {
        val timeToStart = Utils.ByteaToInt(inBuffer, 0).toLong()
        // No id is passed, so the time is always applied. It is not published here and goes out
        // with the next publication of the current order.
        updateCurrentOrder(mapper = DriverTimeToStartAddressMapper(timeToStart))
    }

    override fun receiveAuctionOrder(order: OrderResponse) {
        // Only the order matching the current auction id is forwarded.
        if(auctionNetwork.auctionOrderId == order.orderId) {
            auctionOrderSubject.onNext(order)
        }
    }

    private fun updateParkingOrder(orderId: Int, mapper: (OrderResponse) -> OrderResponse) {
        state = when(state.isUsedParkingOrderList) {
            true -> state.copy(parkingOrderList = state.parkingOrderList.map { orderResponse ->
                if (orderResponse.orderId == orderId) mapper(orderResponse) else orderResponse
            })
            false -> state.copy(subscribeOrderList = state.subscribeOrderList.map { orderResponse ->
                if (orderResponse.orderId == orderId) mapper(orderResponse) else orderResponse
            })
        }
    }

    private fun updateCurrentOrder(orderId: Int? = null, mapper: (OrderResponse) -> OrderResponse) {
        // The mapper applies when no id is given, when there is no current order (id 0), or when
        // the ids match.
        if (orderId == null || state.currentOrder.orderId == 0 || orderId == state.currentOrder.orderId) {
            state = state.copy(currentOrder = mapper(state.currentOrder))
        }
    }

    private fun removeCurrentOrder() {
        LogUtils.debug("publishCurrentOrder removeCurrentOrder orderId ==" + state.currentOrder.orderId)
        state = state.copy(currentOrder = OrderResponse())
    }

    private fun removeCurrentCombineOrderPart(orderId: Int) {
        state = state.copy(
            currentOrder = state.currentOrder.copy(
                combineOrderParts = state.currentOrder.combineOrderParts.filter { orderPartResponse ->
                    orderPartResponse.orderId != orderId
                }
            )
        )
    }

    private fun publishCurrentOrder() {
        // An order with id 0 or less, such as the empty one left by removal, is published as null.
        if (state.currentOrder.orderId > 0){
            currentOrderSubject.onNext(state.currentOrder)
        } else {
            currentOrderSubject.onNext(null)
        }
    }

    private fun publishOrders(parkingId: Int, orderList: List<OrderResponse>) {
        when (parkingId) {
            -1 -> {
                //Вход свободные заказы по одному
                freeOrdersSubject.onNext(orderList)
                var freeAndFreePreResultOrderList = freeAndFreePreOrdersSubject.notNullValue

                // Every incoming order id counts as changed, so an order with the same id replaces
                // the stored one and moves to the end of the combined list.
                val deletedOrderList = orderList.map { it.orderId }.toSet()
                freeAndFreePreResultOrderList =
                    fillFreeOrderList(freeAndFreePreResultOrderList, orderList, deletedOrderList)
                freeAndFreePreOrdersSubject.onNext(freeAndFreePreResultOrderList)
                // The delayed-accept set is only added to in this class. Ids already present
                // collapse because it is a set.
                acceptOrderDelayedResultSubject.onNext(
                    checkNotNull(acceptOrderDelayedResultSubject.value).plus(
                        freeAndFreePreResultOrderList.filter { it.driverSentOrderAcceptRequest }
                            .map { it.orderId }
                    )
                )
            }
            -2 -> {
                //Вход свободные предзаказы по одному
                freePreOrdersSubject.onNext(orderList)
                var freeAndFreePreResultOrderList = freeAndFreePreOrdersSubject.notNullValue

                val deletedOrderList = orderList.map { it.orderId }.toSet()
                freeAndFreePreResultOrderList =
                    fillFreeOrderList(freeAndFreePreResultOrderList, orderList, deletedOrderList)
                freeAndFreePreOrdersSubject.onNext(freeAndFreePreResultOrderList)
            }
            -3 -> {
                //Вход в предзаказы
                myPreOrdersSubject.onNext(orderList)
                // The count is the size of the list just received.
                myPreOrdersCountSubject.onNext(orderList.size)
            }
            -4 -> {
                //Вход в очередь
                myQueueOrdersSubject.onNext(orderList)
                myQueueOrdersCountSubject.onNext(orderList.size)
            }
            -5 -> {
                //Вход в общий список заказов
                // Свободные заказы
                var freeResultOrderList = freeOrdersSubject.notNullValue

                // Ids recorded under key -1 or under a parking id (key > 0) are merged into the
                // free list, and ids under -2 go to the pre-order list.
                val freeDeletedOrderIds = state.getOrderById
                    .filter { it.key == -1 || it.key > 0 }
                    .flatMap { it.value }
                    .toSet()

                freeResultOrderList = fillFreeOrderList(freeResultOrderList, orderList, freeDeletedOrderIds)
                freeOrdersSubject.onNext(freeResultOrderList)

                //Свободные предзаказы
                var freePreResultOrderList = freePreOrdersSubject.notNullValue
                val freePreDeletedOrderIds = state.getOrderById
                    .filter { it.key == -2 }
                    .flatMap { it.value }
                    .toSet()

                freePreResultOrderList = fillFreeOrderList(freePreResultOrderList, orderList, freePreDeletedOrderIds)
                freePreOrdersSubject.onNext(freePreResultOrderList)
                freeAndFreePreOrdersSubject.onNext(freeResultOrderList + freePreResultOrderList)

                var parkingResultOrdersArray = parkingOrdersSubject.notNullValue
                val parkingDeletedOrderIds = state.getOrderById.filter { it.key > 0 }
                // Each parking's list gets the same replace-by-id merge as the free lists, but
                // only for parkings that have recorded ids.
                parkingDeletedOrderIds.forEach { (parkingId, orderIds) ->
                    val existingOrders = (parkingResultOrdersArray[parkingId] ?: listOf())
                        .filterNot { orderIds.contains(it.orderId) }
                    val newOrders = orderList.filter { orderIds.contains(it.orderId) }

                    parkingResultOrdersArray.put(parkingId, existingOrders + newOrders)
                }
                parkingOrdersSubject.onNext(parkingResultOrdersArray)

                // The recorded ids are cleared only after all three lists have been merged, so
                // each merge sees the same set.
                state = state.copy(getOrderById = mapOf())
            }
            else -> {
                //Вход для стоянок и зон
                if (parkingId > 0) {
                    //Свободные заказы по стоянкам
                    var parkingResultOrdersArray = parkingOrdersSubject.notNullValue
                    parkingResultOrdersArray.put(parkingId, orderList)
                    acceptOrderDelayedResultSubject.onNext(
                        checkNotNull(acceptOrderDelayedResultSubject.value).plus(
                            orderList.filter { it.driverSentOrderAcceptRequest }.map { it.orderId }
                        )
                    )
                    parkingOrdersSubject.onNext(parkingResultOrdersArray)
                }
            }
        }
    }

    /**
     * Orders whose ids are in orderIds are dropped from the previous list, and the matching ones
     * from the new list are appended. For example, previous [1,2,3], new [2,5,7] and ids {2,5}
     * give [1,3,2,5]. An id in the set but absent from the new list is simply removed.
     */
    private fun fillFreeOrderList(previousOrderList: List<OrderResponse>, newOrderList: List<OrderResponse>, orderIds: Set<Int>): List<OrderResponse> {
        val existingExceptDeleted = previousOrderList
            .filterNot { orderIds.contains(it.orderId) }

        val newOrders = newOrderList.filter { orderIds.contains(it.orderId) }

        return existingExceptDeleted + newOrders
    }

    override fun observeCombinedOrderCreation(): Observable<CombinedOrderCreation> {
        return combinedOrderSubject.observeValue()
            .filter(CombinedOrderCreationFilter)
            .distinctUntilChanged()
    }

    override fun observeNewPartOfCombinedOrder(): Observable<Int> {
        return newPartOfCombineOrderSubject
    }

    override fun receiveNewPartOfCombinedOrder(orderId: Int) {
        LogUtils.debug("receiveNewPartOfCombinedOrder $orderId")
        newPartOfCombineOrderSubject.onNext(orderId)
    }

    override fun sendOrderPartAtPlace(orderPartId: Int, currentTime: Long): Completable {
        // Nothing is sent until the Completable is subscribed. The part state is sent before its
        // at-place time.
        return Completable.fromAction {
            network.sendSetStateForPartCombinedOrder(orderPartId, 0)
            network.sendAtPlaceStateTime(orderPartId, currentTime)
        }
    }

    override fun sendOrderPartClientNotOut(orderPartId: Int): Completable {
        return Completable.fromAction {
            network.sendSetStateForPartCombinedOrder(orderPartId, 1)
        }
    }
}
