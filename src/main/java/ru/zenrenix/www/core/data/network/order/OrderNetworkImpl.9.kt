package ru.zenrenix.www.core.data.network.order

import io.reactivex.subjects.PublishSubject
import java.time.LocalDateTime
import kotlin.jvm.internal.Ref
import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils.ByteaToDouble
import ru.zenrenix.www.utils.Utils.ByteaToFloat
import ru.zenrenix.www.utils.Utils.ByteaToInt
import ru.zenrenix.www.utils.Utils.ByteaToShort
import ru.zenrenix.www.utils.Utils.ByteaToString

class OrderNetworkImpl(
    paymentMethod: PaymentMethod,
    private val network: Network,
    private val paymentQrCodeNetwork: PaymentQrCodeNetwork
) : BaseNetwork(), OrderNetwork {

    private val combinedOrderSubject = NetworkSubject<CombinedOrderCreation>()

    /**
     * PublishSubject does not replay, so a state emitted before a subscriber attaches is never
     * delivered to it.
     */
    private val tripCalcOrderStateSubject = PublishSubject.create<TripCalcOrderState>()

    /**
     * Because the field is volatile, each read of state on any thread sees the most recently
     * assigned instance.
     */
    @Volatile private var state = OrderNetworkState(paymentMethod = paymentMethod)

    override fun receiveOrderInfo34(inBuffer: ByteArray) {
        var offset = 0

        // Every packet of this family starts with a short record count, and its fields are read
        // strictly in sequence. If any field advances the offset by the wrong width, every later
        // field and record is misread.
        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        // A zero or negative count runs no iterations, so nothing is updated.
        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID Заказа
            offset += 4

            // Only a byte equal to exactly 1 counts as true. Any other value, including other
            // nonzero values, reads as false.
            val inCar = inBuffer[offset] == 1.toByte() // Признак “Сидит в машине”
            offset++

            val percentage = ByteaToInt(inBuffer, offset) // % выполнения
            offset += 4
        }
    }

    override fun receiveOrderInfo35(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID Заказа
            offset += 4

            // The length is a byte count in network.charsetName, not a character count. The offset
            // therefore advances by orderNameLen rather than by the decoded string's length.
            val orderNameLen = ByteaToInt(inBuffer, offset) // Кол-во байт, кодирующих наименование
            offset += 4

            val orderName = ByteaToString(inBuffer, offset, orderNameLen, network.charsetName) // Наименование
            offset += orderNameLen

            // orderChangeType selects which order list receives the update. With PARKING_ORDERS
            // the parking-order mapper is used, and otherwise the current-order mapper.
            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderNameMapper(orderName))
            } else {
                updateCurrentOrder(orderId, OrderNameCurrentMapper(orderName))
            }
        }
    }

    override fun receiveOrderInfo36(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val status = inBuffer[offset] == 1.toByte() // Фиксировать стоимость
            offset++

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderFlagMapper(status))
            } else {
                updateCurrentOrder(orderId, OrderFlagCurrentMapper(status))
            }
        }
    }

    override fun receiveOrderInfo37(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val ev = inBuffer[offset] // Требуется тип ЭКВ.
            offset++

            val stateId = ByteaToInt(inBuffer, offset)
            offset += 4
        }
    }

    override fun receiveOrderInfo38(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val tarifPlan = ByteaToFloat(inBuffer, offset) // Идентификатор Тарифного плана
            offset += 4

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderFloatMapper(tarifPlan))
            } else {
                updateCurrentOrder(orderId, OrderFloatCurrentMapper(tarifPlan))
            }
        }
    }

    override fun receiveOrderInfo39(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val flags = ByteaToInt(inBuffer, offset) // Флаги
            offset += 4

            val options = ByteaToInt(inBuffer, offset) // Опция заказа
            offset += 4

            val clientDescriptionLen = ByteaToInt(inBuffer, offset) // Кол-во байт, кодирующих описание
            offset += 4

            val clientDescription = ByteaToString(inBuffer, offset, clientDescriptionLen, network.charsetName) // Описание
            offset += clientDescriptionLen

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderNameTimeMapper(flags, options, clientDescription))
            } else {
                updateCurrentOrder(orderId, OrderNameTimeCurrentMapper(flags, options, clientDescription))
            }
        }
    }

    /**
     * size is used only to decide whether the optional double-value section follows the attribute
     * records.
     */
    override fun receiveOrderInfo40(inBuffer: ByteArray, size: Int) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        // Order ids are kept in arrival order so the optional double-value section after all
        // records can be paired with them by position.
        val numberList = mutableListOf<Int>()

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID Заказа
            numberList.add(orderId)
            offset += 4

            // The attribute count field occupies four bytes on the wire, but only a short is read
            // from its start. The offset still skips all four, so the attribute records that
            // follow stay aligned.
            val attributesCount = ByteaToShort(inBuffer, offset) // Кол-во Аттрибутов, поле занимает 4 байта
            offset += 4

            val attributeList = ArrayList<OrderAttributeResponse>()

            repeat(attributesCount.toInt()) {
                val attributesId = ByteaToInt(inBuffer, offset) // ID Аттрибута
                offset += 4

                val attributesCheck = inBuffer[offset] == 1.toByte() // Галочка Аттрибута
                offset++

                val attributesEdit = inBuffer[offset] == 1.toByte() // Редактируемость Аттрибута
                offset++

                val attributesValue = ByteaToFloat(inBuffer, offset) // Значение Аттрибута
                offset += 4

                val textAttributesLen = ByteaToInt(inBuffer, offset) // Кол-во байт текстового значения Аттрибута
                offset += 4

                val textAttributesLabel =
                    ByteaToString(inBuffer, offset, textAttributesLen, network.charsetName) // Текстовое значение Аттрибута
                offset += textAttributesLen

                attributeList.add(
                    OrderAttributeResponse(
                        id = attributesId,
                        checking = attributesCheck,
                        editable = attributesEdit,
                        textCode = textAttributesLabel,
                        value = attributesValue,
                        doubleValue = 0.0//будет чуть ниже в ответе
                    )
                )
            }

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, AttributesMapper(attributeList))
            } else {
                updateCurrentOrder(orderId, AttributesCurrentMapper(attributeList))
            }
        }

        /*With double value*/
        if (ServerSettings.isUseDoubleAttributeValue() && offset < size) {
            // The trailing double-value section is parsed only when the server setting is on and
            // bytes remain past the attribute records. It lists the same orders in the same order
            // as numberList, each with an int count followed by that many 8-byte doubles. Each
            // double is matched to an attribute by its position.
            for (orderId in numberList) {
                val attributesCount = ByteaToInt(inBuffer, offset) // Кол-во Аттрибутов
                offset += 4

                repeat(attributesCount) { index ->
                    val attributesDoubleValue = ByteaToDouble(inBuffer, offset) // Значение Аттрибута
                    offset += 8

                    if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                        updateParkingOrder(orderId, DoubleAttributeMapper(index, attributesDoubleValue))
                    } else {
                        updateCurrentOrder(orderId, DoubleAttributeCurrentMapper(index, attributesDoubleValue))
                    }
                }
            }
        }
    }

    override fun receiveOrderInfo41(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val clientStatusLen = ByteaToInt(inBuffer, offset) // Кол-во байт, кодирующих статус
            offset += 4

            val clientStatus =
                ByteaToString(inBuffer, offset, clientStatusLen, network.charsetName) // Код статуса
            offset += clientStatusLen

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderStatusMapper(clientStatus))
            } else {
                updateCurrentOrder(orderId, OrderStatusCurrentMapper(clientStatus))
            }
        }
    }

    override fun receiveOrderInfo42(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val status = inBuffer[offset] == 1.toByte() // Радиовыбор
            offset++

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderSwitchMapper(status))
            } else {
                updateCurrentOrder(orderId, OrderSwitchCurrentMapper(status))
            }
        }
    }

    override fun receiveOrderInfo43(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val status = inBuffer[offset] == 1.toByte() // Признак сброса
            offset++

            if (status) {
                if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                    updateParkingOrder(orderId, OrderResetParkingMapper)
                } else {
                    updateCurrentOrder(orderId, OrderResetCurrentMapper)
                }
            }
        }
    }

    override fun receiveOrderInfo44(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        Logger.info("receiveOrderInfo44 count = $count")

        repeat(count.toInt()) {
            val routePoints = mutableListOf<WayPoint>()

            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val latitude = ByteaToInt(inBuffer, offset) // Широта начальной точки
            offset += 4

            val isGPS = inBuffer[offset] == 1.toByte() // GPS
            offset++

            val startWayPoint =
                WayPoint(
                    latitude,
                    orderId,
                    RoutePointType.Start,
                    isGPS
                )
            routePoints.add(startWayPoint)

            val finishLatitude = ByteaToInt(inBuffer, offset) // Широта конечной точки
            offset += 4

            val finishGPS = inBuffer[offset] == 1.toByte() // GPS
            offset++

            val finishWayPoint =
                WayPoint(
                    finishLatitude,
                    orderId,
                    RoutePointType.Finish,
                    finishGPS
                )

            // The finish point is read from the wire before the stops.
            val stopsCount = ByteaToInt(inBuffer, offset) // Кол-во Путевых точек
            offset += 4

            // Stop numbers are 1-based, so the first stop is Stop(1).
            repeat(stopsCount) { stopPointNumber ->
                val stopLatitude = ByteaToInt(inBuffer, offset) // Идентификатор точки (широта)
                offset += 4

                val stopGPS = inBuffer[offset] == 1.toByte() // GPS
                offset++

                val stopWayPoint =
                    WayPoint(
                        stopLatitude,
                        orderId,
                        RoutePointType.Stop(
                            stopPointNumber + 1
                        ),
                        stopGPS
                    )
                routePoints.add(stopWayPoint)
            }

            // The finish point is appended only after all stops, so the route is always Start,
            // Stop(1..n), Finish even though the wire order differs.
            routePoints.add(finishWayPoint)

            Logger.info("receiveOrderInfo44 orderId = $orderId, route == $routePoints")

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, RouteMapper(routePoints))
            } else {
                updateCurrentOrder(orderId, RouteCurrentMapper(routePoints))
            }
        }
    }

    override fun receiveCombinedOrderExtraInfo(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val orderNameLen = ByteaToInt(inBuffer, offset) // Длина Наименования заказа
            offset += 4

            val orderName =
                ByteaToString(inBuffer, offset, orderNameLen, network.charsetName) // Наименование
            offset += orderNameLen

            val orderFormat = inBuffer[offset] == 1.toByte()
            offset++

            val orderFlags = ByteaToInt(inBuffer, offset)
            offset += 4

            val waitingStartTime = ByteaToInt(inBuffer, offset)
            offset += 4

            val taximeterState = ByteaToInt(inBuffer, offset)
            offset += 4

            val isLeaseContractUsed = inBuffer[offset] == 1.toByte()
            offset++

            val autoPaymentStatus = ByteaToInt(inBuffer, offset) // Статус автоматической оплаты
            offset += 4

            val paymentSystemFlag = inBuffer[offset] == 1.toByte()
            offset++

            val paymentSystem = ByteaToInt(inBuffer, offset) // Платежная система
            offset += 4


            Core.writeLogException("receiveCombinedOrderExtraInfo orderId=$orderId paymentSystem == $paymentSystem, autoPaymentStatus == $autoPaymentStatus, taximeterState = $taximeterState", true)

            val qrCodeTypeLen = ByteaToInt(inBuffer, offset) // Тип QR-кода
            offset += 4

            val qrCodeType = ByteaToString(
                inBuffer,
                offset,
                qrCodeTypeLen,
                network.charsetName
            )
            offset += qrCodeTypeLen

            val qrCodeStatus =
                inBuffer[offset] // Статус QR кода для оплаты заказа
            offset++

            val qrCodeLen = ByteaToInt(inBuffer, offset) // Данные QR-кода
            offset += 4

            val qrCode = ByteaToString(inBuffer, offset, qrCodeLen, network.charsetName)
            offset += qrCodeLen

            // The QR code part is forwarded as soon as it is read. Reading then continues with the
            // remaining fields of the same record.
            paymentQrCodeNetwork.receivePaymentQRCodeOrderPart(orderId, qrCodeStatus, qrCode)

            val crm301OverloadStatus = inBuffer[offset] // Статус перегрузки ККМ
            offset++

            val isCancelOrderAllowed =
                inBuffer[offset] == 1.toByte() // Возможность отмены заказа экипажем
            offset++

            Logger.info("receiveCombinedOrderExtraInfo orderId=$orderId qrCode == ${qrCode.length}, qrCodeStatus = ${qrCodeStatus.toInt()}, waitingStartTime == $waitingStartTime , taximeterState==$taximeterState")
            Core.writeLogException("receiveCombinedOrderExtraInfo orderId=$orderId, qrCode == ${qrCode.length}, qrCodeStatus = ${qrCodeStatus.toInt()}" +
                                           "waitingStartTime == $waitingStartTime , taximeterState==$taximeterState", true)

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {

                // Parts of the current combined order are matched by the record's orderId. The
                // update is applied under state.currentOrder.orderId, not under the part's own id.
                // A record whose id matches no part changes nothing.
                state.currentOrder.combineOrderParts.forEach { orderPart ->
                    if (orderPart.orderId == orderId) {
                        updateParkingOrder(
                            state.currentOrder.orderId,
                            CombinedParkingPartMapper(
                                part = orderPart,
                                orderFlags = orderFlags,
                                paymentSystem = paymentSystem,
                                qrCodeStatus = qrCodeStatus,
                                autoPaymentStatus = autoPaymentStatus,
                                waitingStartTime = waitingStartTime,
                                taximeterState = taximeterState,
                                orderName = orderName,
                                orderFormat = orderFormat,
                                isLeaseContractUsed = isLeaseContractUsed,
                                paymentSystemFlag = paymentSystemFlag,
                                isCancelOrderAllowed = isCancelOrderAllowed,
                                qrCodeType = qrCodeType,
                                crm301OverloadStatus = crm301OverloadStatus.toInt(),
                                qrCode = qrCode
                            )
                        )
                    }
                }
            } else {
                // Unlike the parking branch, this branch publishes the current order after each
                // record, whether or not any part matched.
                state.currentOrder.combineOrderParts.forEach { orderPart ->
                    if (orderPart.orderId == orderId) {

                        // A waitingStartTime of 0 means no start time and maps to
                        // LocalDateTime.MIN. Any other value is treated as epoch seconds.
                        val waitingStartTimeDate =
                            if (waitingStartTime == 0) LocalDateTime.MIN else {
                                waitingStartTime.epochSecondToLocalDateTime()
                            }

                        updateCurrentOrder(
                            state.currentOrder.orderId,
                            CombinedCurrentPartMapper(
                                part = orderPart,
                                orderFlags = orderFlags,
                                paymentSystem = paymentSystem,
                                qrCodeStatus = qrCodeStatus,
                                autoPaymentStatus = autoPaymentStatus,
                                taximeterState = taximeterState,
                                waitingStartTime = waitingStartTimeDate,
                                orderName = orderName,
                                orderFormat = orderFormat,
                                isLeaseContractUsed = isLeaseContractUsed,
                                paymentSystemFlag = paymentSystemFlag,
                                isCancelOrderAllowed = isCancelOrderAllowed,
                                qrCodeType = qrCodeType,
                                crm301OverloadStatus = crm301OverloadStatus.toInt(),
                                qrCode = qrCode
                            )
                        )
                    }
                }
                publishCurrentOrder()
            }
        }
    }

    override fun receiveTripCalcOrderState(inBuffer: ByteArray) {
        val index = 0

        // Byte 0 holds the state as an index into TripCalcOrderState, and bytes 1 to 4 hold the
        // order id. A negative or out-of-range index gives null.
        val stateValue = inBuffer[index].toInt()
        val tripCalcOrderState = TripCalcOrderState.values().getOrNull(stateValue)

        val orderId = ByteaToInt(inBuffer, index + 1)

        // A state is emitted only when it is known and the order id matches the current order.
        // Anything else is dropped silently.
        if (orderId == state.currentOrder.orderId && tripCalcOrderState != null) {
            tripCalcOrderStateSubject.onNext(tripCalcOrderState)
        }
    }

    override fun receiveUseLeaseContract(inBuffer: ByteArray) {
        // The offset is passed by reference so LeaseContractMapper reads the same buffer from
        // position 4, just past the order id.
        val offset = Ref.IntRef()
        val orderId = ByteaToInt(inBuffer, offset.element)
        offset.element += 4
        // Packets for any other order are ignored, so nothing is updated or published.
        if (orderId == state.currentOrder.orderId) {
            updateCurrentOrder(
                orderId,
                LeaseContractMapper(inBuffer, offset)
            )
            publishCurrentOrder()
        }
    }

    override fun receiveCreateNewCombinedOrder(currentOrderId: Int, orderPartId: Int) {
        LogUtils.debug("receiveCreateNewCombinedOrder $currentOrderId $orderPartId")
        // Each request is forwarded as a current-order id and order-part id pair, without any
        // check against state.
        combinedOrderSubject.onNext(CombinedOrderCreation(currentOrderId, orderPartId))
    }

    /**
     * The first point becomes Start, the last becomes Finish, and any in between become Stop(1),
     * Stop(2) and so on. A single point is treated only as Start because the first branch wins.
     */
    private fun getRoutePoints(mapPoints: List<MapPoint>): List<RoutePoint> {
        var stopPointNumber = 0
        return mapPoints
            .mapIndexed { index, mapPoint ->
                return@mapIndexed when {
                    // number is the point's position before filtering. A dropped point therefore
                    // leaves a gap: with four points where the second has latitude 0.0, the result
                    // is Start #1, Stop(2) #3, Finish #4.
                    index == 0 -> RoutePoint(
                        number = index + 1,
                        pointType = RoutePointType.Start,
                        mapPoint = mapPoint
                    )

                    index == mapPoints.size - 1 -> RoutePoint(
                        number = index + 1,
                        pointType = RoutePointType.Finish,
                        mapPoint = mapPoint
                    )

                    else -> {
                        stopPointNumber++
                        RoutePoint(
                            number = index + 1,
                            pointType = RoutePointType.Stop(stopPointNumber),
                            mapPoint = mapPoint
                        )
                    }
                }
            }
            .filter {
                // A point is dropped when its latitude or its longitude is exactly 0.0.
                it.mapPoint.latitude != 0.0 && it.mapPoint.longitude != 0.0
            }
    }
}
