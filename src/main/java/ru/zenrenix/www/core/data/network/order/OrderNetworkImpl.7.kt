package ru.zenrenix.www.core.data.network.order

import io.reactivex.subjects.PublishSubject
import java.time.LocalDateTime
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.utils.Utils.ByteaToFloat
import ru.zenrenix.www.utils.Utils.ByteaToInt
import ru.zenrenix.www.utils.Utils.ByteaToShort
import ru.zenrenix.www.utils.Utils.ByteaToString
import ru.zenrenix.www.utils.Utils.unixTime2Date

// Handlers for incoming order info packets 20 to 32, which decode each record
// and apply it to either the parking orders or the current order.
class OrderNetworkImpl(
        private val network: Network
) : BaseNetwork(), OrderNetwork {

    /**
     * PublishSubject does not replay, so only subscribers present when onNext runs receive the id.
     */
    private val getPreOrderConfirmResultSubject: PublishSubject<Int> = PublishSubject.create()
    private val inQueueOrderConfirmResultSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * A reassignment from another thread becomes visible to these handlers; reading before the
     * first assignment throws UninitializedPropertyAccessException.
     */
    @Volatile
    private lateinit var state: OrderNetworkState

    // OrderInfo20
    override fun receiveOrderInfo20(inBuffer: ByteArray) {
        // A negative count gives an empty range, so nothing is processed.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            // A truncated record ends the loop; records before it have already been applied.
            if (!hasBytes(inBuffer, offset, 12)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val orderState = ByteaToInt(inBuffer, offset + 4)
            val orderTime = unixTime2Date(ByteaToInt(inBuffer, offset + 8)).time
            offset += 12

            LogUtils.debug("receiveOrderInfo20 orderID == $orderId $orderState, $orderTime")

            // orderChangeType is read again for every record, so each record is routed by the
            // state at that moment.
            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                // Codes -3 and 1 map to WAIT_ACCEPT, -2 and -1 to CANCELED, and any code not
                // listed to NEW. The raw orderState is passed along as well.
                updateParkingOrder(orderId, ReceiveOrderInfo20ParkingMapper(
                        when (orderState) {
                            -3, 1 -> OrderStateResponse.WAIT_ACCEPT
                            -2, -1 -> OrderStateResponse.CANCELED
                            0 -> OrderStateResponse.NEW
                            2 -> OrderStateResponse.ACCEPTED
                            3 -> OrderStateResponse.AT_PLACE
                            4 -> OrderStateResponse.CLIENT_INSIDE
                            else -> OrderStateResponse.NEW
                        },
                        orderTime,
                        orderState
                ))
            } else {
                // Same mapping as the parking branch; the two tables have to be changed together.
                updateCurrentOrder(orderId, ReceiveOrderInfo20CurrentMapper(
                        when (orderState) {
                            -3, 1 -> OrderStateResponse.WAIT_ACCEPT
                            -2, -1 -> OrderStateResponse.CANCELED
                            0 -> OrderStateResponse.NEW
                            2 -> OrderStateResponse.ACCEPTED
                            3 -> OrderStateResponse.AT_PLACE
                            4 -> OrderStateResponse.CLIENT_INSIDE
                            else -> OrderStateResponse.NEW
                        },
                        orderTime,
                        orderState
                ))
            }

            // Only state 1 notifies the subjects, although -3 also maps to WAIT_ACCEPT; the same
            // id is emitted on both.
            if (orderState == 1) {
                getPreOrderConfirmResultSubject.onNext(orderId)
                inQueueOrderConfirmResultSubject.onNext(orderId)
            }
        }
    }

    // OrderInfo21
    override fun receiveOrderInfo21(inBuffer: ByteArray) {
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 12)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val smsStatus = ByteaToInt(inBuffer, offset + 4)
            val callStatus = ByteaToInt(inBuffer, offset + 8)
            offset += 12

            // 0 and 1 both map to IN_WORK; unlisted values become UNKNOWN.
            val smsStatusResponse = when (smsStatus) {
                0, 1 -> OrderClientSmsStatusResponse.IN_WORK
                2 -> OrderClientSmsStatusResponse.SENT
                3 -> OrderClientSmsStatusResponse.DELIVERED
                else -> OrderClientSmsStatusResponse.UNKNOWN
            }

            // 0 is not listed and maps to UNKNOWN like any other unlisted value.
            val callStatusResponse = when (callStatus) {
                1 -> OrderClientCallStatusResponse.IN_CALL
                2 -> OrderClientCallStatusResponse.SUCCESS
                3 -> OrderClientCallStatusResponse.BUSY
                4 -> OrderClientCallStatusResponse.NOT_ANSWER
                else -> OrderClientCallStatusResponse.UNKNOWN
            }


            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo21ParkingMapper(
                        smsStatus = smsStatusResponse,
                        callStatus = callStatusResponse
                ))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo21CurrentMapper(
                        smsStatus = smsStatusResponse,
                        callStatus = callStatusResponse
                ))
            }
        }
    }

    // OrderInfo22
    override fun receiveOrderInfo22(inBuffer: ByteArray) {
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val orderAcceptTime = ByteaToInt(inBuffer, offset + 4)
            offset += 8

            // runCatching turns any failure of the conversion into LocalDateTime.MIN, so the
            // record is still applied with that value instead of aborting the packet.
            val dispatchTime = runCatching { epochSecondToLocalDateTime(orderAcceptTime) }.getOrNull()
                    ?: LocalDateTime.MIN

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo22ParkingMapper(dispatchTime))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo22CurrentMapper(dispatchTime))
            }
        }
    }

    // OrderInfo23
    override fun receiveOrderInfo23(inBuffer: ByteArray) {
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 5)) break
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 5

            // The flag is the fifth byte of the record, read after offset has moved past it; only
            // the byte value 1 counts as true.
            val isClientInside = inBuffer[offset - 1] == 1.toByte()

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo23ParkingMapper(isClientInside))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo23CurrentMapper(isClientInside))
            }
        }
    }

    // OrderInfo24
    override fun receiveOrderInfo24(inBuffer: ByteArray, size: Int) {
        var offset = 0
        val recordCount = ByteaToShort(inBuffer, offset)
        offset += 2

        val ordersList = ArrayList<Int>()

        for (i in 0 until recordCount) {
            if (!hasBytes(inBuffer, offset, 9)) break
            ordersList.add(ByteaToInt(inBuffer, offset + 0))
            val orderPrior = inBuffer[offset + 4]
            val bonusPr = ByteaToFloat(inBuffer, offset + 5)
            offset += 9
        }

        // Packet 24 is a 2-byte count, count records of 9 bytes (id, priority byte, bonus float),
        // then an optional block of count 5-byte bonus records, then an optional block of 5-byte
        // stop records. offset < size tells whether a block was sent; size may be less than
        // inBuffer.size. For count 2, records end at 20, the bonus block at 30 and the stop block
        // at 40.
        if (offset < size) {
            // This loop advances offset by 5 per record so that the stop block after it starts at
            // the right position.
            for (i in 0 until recordCount) {
                if (!hasBytes(inBuffer, offset, 5)) break
                val bBonus = inBuffer[offset + 0]
                val fBonus = ByteaToFloat(inBuffer, offset + 1)
                offset += 5
            }
        }

        if (offset < size) {
            // Stop records pair by index with the ids collected above, which may be fewer than
            // recordCount if the first loop stopped early.
            for (i in ordersList.indices) {
                if (!hasBytes(inBuffer, offset, 5)) break
                val isStops = inBuffer[offset + 0] == 1.toByte()
                val sumStops = ByteaToFloat(inBuffer, offset + 1)
                offset += 5

                if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                    updateParkingOrder(ordersList[i], ReceiveOrderInfo24ParkingMapper(isStops, sumStops))
                } else {
                    updateCurrentOrder(ordersList[i], ReceiveOrderInfo24CurrentMapper(isStops, sumStops))
                }
            }
        }
    }

    // OrderInfo25 - Запущены ли безнал системы эквайринга
    override fun receiveOrderInfo25(inBuffer: ByteArray, size: Int) {
        var offset = 0
        val recordCount = ByteaToShort(inBuffer, offset)
        offset += 2

        val ordersList = ArrayList<Int>()

        for (i in 0 until recordCount) {
            if (!hasBytes(inBuffer, offset, 5)) break
            val orderId = ByteaToInt(inBuffer, offset + 0)
            val bUsePaySystems = inBuffer[offset + 4] == 1.toByte()
            ordersList.add(orderId)

            offset += 5

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo25ParkingMapper(bUsePaySystems))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo25CurrentMapper(bUsePaySystems))
            }
        }

        // The payment block holds one 4-byte code per collected id, after all 5-byte flag records,
        // and is read only when bytes remain within size and at least one id was collected. For 3
        // orders, flags end at 17 and codes at 29. Codes outside 1..4 become UNKNOWN.
        if (offset < size && ordersList.size > 0) {
            for (i in ordersList.indices) {
                if (!hasBytes(inBuffer, offset, 4)) break
                val paymentSystem = ByteaToInt(inBuffer, offset)
                offset += 4

                val paymentSystemValue = when(paymentSystem) {
                    1 -> OrderPaymentSystemResponse.BANK_CARD
                    2 -> OrderPaymentSystemResponse.GOOGLE_PAY
                    3 -> OrderPaymentSystemResponse.APPLE_PAY
                    4 -> OrderPaymentSystemResponse.QR_CODE
                    else -> OrderPaymentSystemResponse.UNKNOWN
                }

                if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                    updateParkingOrder(ordersList[i], ReceiveOrderInfo25ParkingPaymentMapper(paymentSystemValue))
                } else {
                    updateCurrentOrder(ordersList[i], ReceiveOrderInfo25CurrentPaymentMapper(paymentSystemValue))
                }
            }
        }
    }

    // OrderInfo26
    override fun receiveOrderInfo26(inBuffer: ByteArray, size: Int) {
        var offset = 0
        val recordCount = ByteaToShort(inBuffer, offset)
        offset += 2

        for (i in 0 until recordCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            // A packet 26 record is the id, three length-prefixed strings (login, name, app data),
            // a photo float, three more length-prefixed strings and two flag bytes. Each length is
            // a 4-byte Int from the packet; one that is negative or runs past the buffer ends the
            // whole loop, and records already applied stay applied.
            val clientLoginSz = ByteaToInt(inBuffer, offset + 4)
            offset += 8
            if (!hasBytes(inBuffer, offset, clientLoginSz)) break
            val clientLogin = ByteaToString(inBuffer, offset, clientLoginSz, network.charsetName)
            offset += clientLoginSz

            if (!hasBytes(inBuffer, offset, 4)) break
            val clientNameSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, clientNameSz)) break
            val clientName = ByteaToString(inBuffer, offset + 4, clientNameSz, network.charsetName)
            offset += 4 + clientNameSz

            // Read but not used
            if (!hasBytes(inBuffer, offset, 4)) break
            val clientAppdataSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, clientAppdataSz)) break
            ByteaToString(inBuffer, offset + 4, clientAppdataSz, network.charsetName)
            offset += 4 + clientAppdataSz

            // This check covers 8 bytes, the 4-byte photo float plus the 4-byte calltaxi length
            // read right after it, which is why offset moves by only 4 here.
            if (!hasBytes(inBuffer, offset, 8)) break
            val clientPhoto = ByteaToFloat(inBuffer, offset)
            offset += 4

            val clientCalltaxiSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, clientCalltaxiSz)) break
            val clientCalltaxi = ByteaToString(inBuffer, offset + 4, clientCalltaxiSz, network.charsetName)
            offset += 4 + clientCalltaxiSz

            if (!hasBytes(inBuffer, offset, 4)) break
            val inputDataJSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, inputDataJSz)) break
            val inputDataJson = ByteaToString(inBuffer, offset + 4, inputDataJSz, network.charsetName)
            offset += 4 + inputDataJSz

            if (!hasBytes(inBuffer, offset, 4)) break
            val customDataJSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, customDataJSz)) break
            val customDataJson = ByteaToString(inBuffer, offset + 4, customDataJSz, network.charsetName)
            offset += 4 + customDataJSz

            if (!hasBytes(inBuffer, offset, 2)) break
            val bUseTaximeter = inBuffer[offset + 0] == 1.toByte()
            val bAutorun = inBuffer[offset + 1] == 1.toByte()
            offset += 2

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo26ParkingMapper(
                        bUseTaximeter = bUseTaximeter,
                        customDataJson = customDataJson,
                        clientPhoto = clientPhoto,
                        bAutorun = bAutorun,
                        clientLogin = clientLogin,
                        clientName = clientName,
                        inputDataJson = inputDataJson,
                        clientCalltaxi = clientCalltaxi
                ))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo26CurrentMapper(
                        bUseTaximeter = bUseTaximeter,
                        customDataJson = customDataJson,
                        clientPhoto = clientPhoto,
                        bAutorun = bAutorun,
                        clientLogin = clientLogin,
                        clientName = clientName,
                        inputDataJson = inputDataJson,
                        clientCalltaxi = clientCalltaxi
                ))
            }
        }
    }

    // OrderInfo27
    override fun receiveOrderInfo27(inBuffer: ByteArray) {
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 12)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val externalTime = ByteaToInt(inBuffer, offset + 4)
            val comfort = ByteaToFloat(inBuffer, offset + 8)
            offset += 12

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo27ParkingMapper(externalTime))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo27CurrentMapper(externalTime))
            }
        }
    }

    // OrderInfo28
    override fun receiveOrderInfo28(inBuffer: ByteArray) {
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val customDataJSz = ByteaToInt(inBuffer, offset + 4)
            // A record is 8 bytes of id and length followed by that many bytes of text; with
            // length 10 the next record starts 18 bytes later.
            if (!hasBytes(inBuffer, offset + 8, customDataJSz)) break
            val customData = ByteaToString(inBuffer, offset + 8, customDataJSz, network.charsetName)
            offset += 8 + customDataJSz


            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo28ParkingMapper(customDataJ = customData))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo28CurrentMapper(customDataJ = customData))
            }
        }
    }

    // OrderInfo29
    override fun receiveOrderInfo29(inBuffer: ByteArray) {
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 9)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val postTime = ByteaToInt(inBuffer, offset + 4)
            val orderPostTime = unixTime2Date(postTime)
            val bUseAOM = inBuffer[offset + 8] == 1.toByte()
            offset += 9

            // Packet 29 always updates parking orders; orderChangeType is not consulted.
            updateParkingOrder(orderId, ReceiveOrderInfo29ParkingMapper(postTime, bUseAOM))
        }
    }

    // OrderInfo30
    override fun receiveOrderInfo30(inBuffer: ByteArray) {
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val tariffFlag = ByteaToInt(inBuffer, offset + 4)
            offset += 8

            // This update goes to the parking order for every record whatever orderChangeType is,
            // so in PARKING_ORDERS mode a parking order gets this update and then the tariff-flag
            // update.
            updateParkingOrder(orderId, ReceiveOrderInfo30Mapper1)

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo30ParkingMapper(tariffFlag))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo30CurrentMapper(tariffFlag))
            }
        }
    }

    // OrderInfo31
    override fun receiveOrderInfo31(inBuffer: ByteArray) {
        val recordCount = ByteaToShort(inBuffer, 0)
        var offset = 2

        val ordersList = ArrayList<Int>()

        for (i in 0 until recordCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset + 0)
            ordersList.add(orderId)
            val orderRate = ByteaToFloat(inBuffer, offset + 4)
            offset += 8
            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo31FloatParkingMapper(orderRate))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo31FloatCurrentMapper(orderRate))
            }
        }

        // The flag block has one byte per id collected above, starting right after the last 8-byte
        // rate record. If it is short, the rates already applied remain and the remaining flags
        // are skipped.
        for (i in ordersList.indices) {
            if (!hasBytes(inBuffer, offset, 1)) break
            val bUpdate = inBuffer[offset + 0] == 1.toByte()

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(ordersList[i], ReceiveOrderInfo31FlagParkingMapper(bUpdate))
            } else {
                updateCurrentOrder(ordersList[i], ReceiveOrderInfo31FlagCurrentMapper(bUpdate))
            }

            offset += 1
        }
    }

    // OrderInfo32
    override fun receiveOrderInfo32(inBuffer: ByteArray) {
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val trafficJamJQty = ByteaToInt(inBuffer, offset + 4)
            offset += 8

            // The text length follows the id; with a length of 5 the record takes 13 bytes in
            // total.
            if (!hasBytes(inBuffer, offset, trafficJamJQty)) break
            val trafficJamJSon = ByteaToString(inBuffer, offset, trafficJamJQty, network.charsetName)
            offset += trafficJamJQty

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo32ParkingMapper(trafficJamJSon))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo32CurrentMapper(trafficJamJSon))
            }
        }
    }

    /**
     * Written as offset <= size - count rather than offset + count <= size so that a large length
     * read from the packet cannot overflow Int. Negative counts and offsets fail. With a 10-byte
     * buffer, offset 6 passes for count 4 and fails for count 5.
     */
    private fun hasBytes(inBuffer: ByteArray, offset: Int, count: Int): Boolean =
            count >= 0 && offset >= 0 && offset <= inBuffer.size - count

}
