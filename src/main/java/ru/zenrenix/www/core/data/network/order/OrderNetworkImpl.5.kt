package ru.zenrenix.www.core.data.network.order

import android.util.SparseArray
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.time.LocalDateTime
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils

class OrderNetworkImpl(
    private val network: Network
) : BaseNetwork(), OrderNetwork {

    private val parkingOrdersSubject: NetworkSubject<SparseArray<List<OrderResponse>>> = NetworkSubject()
    private val freeOrdersSubject: NetworkSubject<List<OrderResponse>> = NetworkSubject()
    private val freeOrdersInfoSubject: NetworkSubject<List<FreeOrderInfoResponse>> = NetworkSubject()
    private val freePreOrdersInfoSubject: NetworkSubject<List<FreeOrderInfoResponse>> = NetworkSubject()
    private val freeAndFreePreOrdersInfoSubject: NetworkSubject<List<FreeOrderInfoResponse>> = NetworkSubject()
    private val borderOrderStartFinish: NetworkSubject<Unit> = NetworkSubject()
    private val waitingOrderStateSubject: PublishSubject<Int> = PublishSubject.create()
    private val startWaitDateSubject: PublishSubject<LocalDateTime> = PublishSubject.create()

    @Volatile
    private var state: OrderNetworkState = OrderNetworkState()

    private val acceptOrderResultSubject: PublishSubject<OrderAcceptResult> = PublishSubject.create()
    private val getPreOrderResultSubject: PublishSubject<OrderAcceptResult> = PublishSubject.create()
    private val inQueueOrderResultSubject: PublishSubject<Unit> = PublishSubject.create()
    private val clientNotOutResultSubject: PublishSubject<Unit> = PublishSubject.create()
    private val cancelPreOrderResultSubject: PublishSubject<Unit> = PublishSubject.create()
    private val orderFinishedResultSubject: PublishSubject<OrderFinishedResult> = PublishSubject.create()
    private val deleteCurrentWayPointsSubject: PublishSubject<Int> = PublishSubject.create()

    override fun sendOrderPartClientInside(orderPartId: Int, currentTime: Long): Completable {
        // Nothing is sent until the Completable is subscribed. Each subscription sends both calls
        // again, with the state first and then the time.
        return Completable.fromAction {
            network.sendSetStateForPartCombinedOrder(orderPartId, 2)
            network.sendClientInsideStateTime(orderPartId, currentTime)
        }
    }

    override fun sendOrderPartFinish(orderPartId: Int): Completable {
        return Completable.fromAction { network.sendSetStateForPartCombinedOrder(orderPartId, 3) }
    }

    override fun sendCurrentWayPoint(orderId: Int, pointId: Int) {
        network.sendCurrentWayPoint(orderId, pointId)
    }

    override fun observeAcceptFreeOrderResult(): Observable<OrderAcceptResult> {
        // hide() stops callers from casting the result back to a subject and emitting into it.
        return acceptOrderResultSubject.hide()
    }

    override fun observeGetFreePreOrderResult(): Observable<OrderAcceptResult> {
        return getPreOrderResultSubject.hide()
    }

    override fun observeCancelPreOrderResult(): Observable<Unit> {
        return cancelPreOrderResultSubject.hide()
    }

    override fun observeOrderFinishedResult(): Observable<OrderFinishedResult> {
        return orderFinishedResultSubject.hide()
    }

    override fun observeDeleteCurrentWayPoints(): Observable<Int> {
        return deleteCurrentWayPointsSubject.hide()
    }

    override fun receiveAcceptOrderResult(result: OrderAcceptResult) {
        acceptOrderResultSubject.onNext(result)
    }

    override fun receiveGetPreOrderResult(result: OrderAcceptResult) {
        getPreOrderResultSubject.onNext(result)
    }

    override fun receiveInQueueOrderResult(isSuccess: Boolean) {
        if (isSuccess) {
            inQueueOrderResultSubject.onNext(Unit)
        } else {
            // onError terminates this subject, so results sent after a failure are not delivered.
            inQueueOrderResultSubject.onError(Throwable("Add order to queue fail"))
        }
    }

    override fun receiveClientNotOutResult() {
        clientNotOutResultSubject.onNext(Unit)
    }

    override fun receiveCancelPreOrderResult() {
        cancelPreOrderResultSubject.onNext(Unit)
    }

    override fun receiveWaitingOrderResult(inBuffer: ByteArray) {
        val orderId = Utils.ByteaToInt(inBuffer, 0)
        val startDate = LocalDateTime.now()
        // Emitted for every message, whatever the order id.
        startWaitDateSubject.onNext(startDate)

        // Waiting is signalled only for the current order and only before the client is inside.
        if (state.currentOrder.orderId == orderId && state.currentOrder.status < OrderStateResponse.CLIENT_INSIDE) {
            waitingOrderStateSubject.onNext(orderId)
        }

        Logger.info("receiveWaitingOrderResult ${Utils.ByteaToInt(inBuffer, 0)}, $startDate")
        // The wait start is stored only while it still holds LocalDateTime.MIN, so repeated
        // messages for the same order keep the first time.
        if (state.currentOrder.startWaitDate.isEqual(LocalDateTime.MIN)
            && state.currentOrder.orderId == orderId
        ) {
            updateCurrentOrder(orderId, WaitingOrderResultMapper(startDate))
            publishCurrentOrder()
        }
    }

    override fun receiveParkingStates(inBuffer: ByteArray) {
        // Layout: int parking count, then per parking a 12-byte header (parking id, group id,
        // order count) and 5 bytes per order (int id, restaurant flag byte). Example: one parking
        // with two orders takes 4 + 12 + 10 = 26 bytes.
        var offset = 0
        val count = Utils.ByteaToInt(inBuffer, offset)
        offset += 4
        repeat(count) {
            val parkingId = Utils.ByteaToInt(inBuffer, offset)
            val groupId = Utils.ByteaToInt(inBuffer, offset + 4)
            val orderCount = Utils.ByteaToInt(inBuffer, offset + 8)
            offset += 12
            val orderInfoList = mutableListOf<FreeOrderInfoResponse>()

            repeat(orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, offset)
                val isRestaurantOrder = inBuffer[offset + 4].toInt() == 1
                offset += 5
                orderInfoList.add(FreeOrderInfoResponse(orderId, isRestaurantOrder, parkingId, groupId))
            }

            // -1 marks the free orders, -2 the free pre-orders, anything else is a parking
            when (parkingId) {
                -1 -> {
                    state = state.copy(freeOrdersInfo = orderInfoList)
                }
                -2 -> {
                    state = state.copy(freePreOrdersInfo = orderInfoList)
                }
                else -> {
                    // Only parkings named in this message are replaced; parkings it doesn't
                    // mention keep their earlier lists.
                    val newParkingOrdersInfo = state.parkOrdersInfo.toMutableMap()
                    newParkingOrdersInfo[parkingId] = orderInfoList
                    state = state.copy(parkOrdersInfo = newParkingOrdersInfo)
                }
            }
        }

        // Parking orders are published as part of the free list, and pre-orders are published on
        // their own.
        val allParkOrdersInfo = state.parkOrdersInfo.values.flatten()
        freeOrdersInfoSubject.onNext(state.freeOrdersInfo + allParkOrdersInfo)
        freePreOrdersInfoSubject.onNext(state.freePreOrdersInfo)
        freeAndFreePreOrdersInfoSubject.onNext(state.freeOrdersInfo + allParkOrdersInfo + state.freePreOrdersInfo)
    }

    override fun receiveSubscribeOrdersChanges(inBuffer: ByteArray) {
        var offset = 0
        val parkingId = Utils.ByteaToInt(inBuffer, offset)
        offset += 4

        state = state.copy(
            currentParkingId = parkingId,
            isUsedParkingOrderList = false,
            orderChangeType = OrderChangeType.PARKING_ORDERS
        )

        if (inBuffer[offset].toInt() == 1) {
            state = state.copy(subscribeOrderList = listOf())
        }

        offset += 1

        var ordersCount = Utils.ByteaToInt(inBuffer, offset)
        offset += 4

        // Each record is 5 bytes: an int order id and one change-type byte. A header byte of 1
        // above clears the list before these records apply.
        repeat(ordersCount) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            when (OrderListChangeType.getById(inBuffer[offset])) {
                OrderListChangeType.ADD -> {
                    val newSubscribeOrderList = state.subscribeOrderList.toMutableList()
                    newSubscribeOrderList.add(OrderResponse(orderId = orderId))

                    state = state.copy(subscribeOrderList = newSubscribeOrderList)
                }
                OrderListChangeType.DELETE -> {
                    val newSubscribeOrderList = state.subscribeOrderList.toMutableList()
                    if (newSubscribeOrderList.removeIf { it.orderId == orderId }) {
                        ordersCount--
                    }

                    state = state.copy(subscribeOrderList = newSubscribeOrderList)
                }
                else -> {
                    // To do nothing
                }
            }

            offset += 1
        }

        // Publishes only when every record was a delete that removed a listed order, or the
        // message held no records. repeat() read the count once, so decrementing it doesn't
        // shorten the loop. Example: three records that each remove a listed order bring 3 to 0
        // and publish; one ADD among them leaves 1 and nothing is published here.
        if (ordersCount == 0) {
            publishOrders(parkingId, state.subscribeOrderList)
        }
    }

    override fun receiveLastParkingId(inBuffer: ByteArray) {
        state = state.copy(currentParkingId = Utils.ByteaToInt(inBuffer, 0))
    }

    override fun receiveParkingOrders(list: List<OrderResponse>) {
        state = state.copy(
            parkingOrderList = list,
            isUsedParkingOrderList = true,
            orderChangeType = OrderChangeType.PARKING_ORDERS
        )

        // Non-empty lists are published later by receiveOrderLastInfo, which picks
        // parkingOrderList because isUsedParkingOrderList is now true.
        if (list.isEmpty()) {
            publishOrders(state.currentParkingId, state.parkingOrderList)
        }
    }

    override fun receiveIncomingOrder(order: OrderResponse) {
        state = state.copy(
            currentParkingId = 0,
            orderChangeType = OrderChangeType.INCOMING_ORDER,
            currentOrder = order
        )

        // The incoming order is removed from the free and parking lists, so it isn't offered there
        // as well.
        if (freeOrdersSubject.notNullValue.any { it.orderId == order.orderId }) {
            freeOrdersSubject.onNext(freeOrdersSubject.notNullValue.filter { it.orderId != order.orderId })
        }

        val parkingOrders = parkingOrdersSubject.notNullValue
        var isParkingOrdersChanged = false
        for (index in 0 until parkingOrders.size()) {
            val parkingId = parkingOrders.keyAt(index)
            val orders = parkingOrders.valueAt(index)
            if (orders.any { it.orderId == order.orderId }) {
                // put on a key that already exists replaces the value without adding an entry, so
                // the indexes used by this loop stay valid.
                parkingOrders.put(parkingId, orders.filter { it.orderId != order.orderId })
                isParkingOrdersChanged = true
            }
        }
        if (isParkingOrdersChanged) {
            // The same SparseArray instance, changed in place, is emitted again.
            parkingOrdersSubject.onNext(parkingOrders)
        }
    }

    override fun receiveCurrentOrderChanged(orderId: Int, startAddress: String) {
        state = state.copy(
            currentParkingId = 0,
            orderChangeType = OrderChangeType.CHANGED_ORDER,
            currentOrder = if (orderId == state.currentOrder.orderId) state.currentOrder.copy(startAddress = startAddress) else state.currentOrder
        )
    }

    override fun receiveIsOrderConfirmedInMyQueue(inBuffer: ByteArray) {
        // Only a flag byte of 1 changes and publishes the current order.
        if (inBuffer[0].toInt() == 1) {
            updateCurrentOrder(orderId = null, mapper = IsOrderConfirmedMapper)
            publishCurrentOrder()
        }
    }

    override fun receiveBorderOrderStartFinish() {
        borderOrderStartFinish.onNext(Unit)
    }

    override fun receiveOrderInfo1(inBuffer: ByteArray) {
        var offset = 0
        val infosCount = Utils.ByteaToShort(inBuffer, offset)
        offset += 2

        // A zero or negative count reads no records.
        repeat(infosCount.toInt()) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            val isOrderHigh = inBuffer[offset].toInt() == 1
            offset += 1

            // Each record is 4 + 1 + 4 + 1 = 10 bytes.
            val parkingOrderPositionNumber = Utils.ByteaToInt(inBuffer, offset)
            // each record ends with one more byte that is skipped
            offset += 5

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(
                    orderId = orderId,
                    mapper = ParkingOrderInfo1Mapper(
                        positionNumber = parkingOrderPositionNumber
                    )
                )
            } else {
                updateCurrentOrder(
                    orderId = orderId,
                    mapper = CurrentOrderInfo1Mapper(
                        orderId = orderId,
                        parkingOrderPositionNumber = parkingOrderPositionNumber
                    )
                )
            }
        }
    }

    override fun receiveOrderInfo2(inBuffer: ByteArray) {
        var offset = 0
        val infosCount = Utils.ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(infosCount.toInt()) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            // Moves past the 4-byte id and one more byte that isn't read, so each record is 6
            // bytes.
            offset += 5

            val orderLockedForMe = inBuffer[offset].toInt() == 1
            offset += 1

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(
                    orderId = orderId,
                    mapper = ParkingOrderInfo2Mapper(
                        lockedForMe = orderLockedForMe
                    )
                )
            } else {
                updateCurrentOrder(
                    orderId = orderId,
                    mapper = CurrentOrderInfo2Mapper(
                        lockedForMe = orderLockedForMe
                    )
                )
            }
        }
    }

    override fun receiveOrderInfo3(inBuffer: ByteArray) {
        var offset = 0
        val infosCount = Utils.ByteaToShort(inBuffer, offset)
        offset += 2

        // the records are read but not applied to any order
        repeat(infosCount.toInt()) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            val distance = Utils.ByteaToFloat(inBuffer, offset)
            offset += 4
        }
    }

    override fun receiveOrderLastInfo(inBuffer: ByteArray) {
        var offset = 0
        val infosCount = Utils.ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(infosCount.toInt()) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            val isOrderAccepted = inBuffer[offset].toInt() == 1
            offset += 1

            // Both prices are read so the offset advances; each record is 4 + 1 + 4 + 4 = 13
            // bytes.
            val orderPrice = Utils.ByteaToFloat(inBuffer, offset)
            offset += 4

            val orderCurrentPrice = Utils.ByteaToFloat(inBuffer, offset)
            offset += 4

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(
                    orderId = orderId,
                    mapper = ParkingOrderLastInfoMapper(
                        accepted = isOrderAccepted
                    )
                )
            } else {
                updateCurrentOrder(
                    orderId = orderId,
                    mapper = CurrentOrderLastInfoMapper(
                        accepted = isOrderAccepted
                    )
                )
            }
        }

        // Publishes once per message, after all records are applied. The branch follows whichever
        // handler last set orderChangeType.
        when (state.orderChangeType) {
            OrderChangeType.INCOMING_ORDER,
            OrderChangeType.CHANGED_ORDER -> publishCurrentOrder()
            OrderChangeType.PARKING_ORDERS -> publishOrders(
                state.currentParkingId,
                if (state.isUsedParkingOrderList) state.parkingOrderList else state.subscribeOrderList
            )
            else -> {
                // To do nothing
            }
        }
    }
}
