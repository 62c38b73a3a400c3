package ru.zenrenix.www.core.data.network.order

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils.ByteaToFloat
import ru.zenrenix.www.utils.Utils.ByteaToInt
import ru.zenrenix.www.utils.Utils.ByteaToShort
import ru.zenrenix.www.utils.Utils.ByteaToString

/**
 * Handlers that parse incoming order info packets and apply each decoded change to parking or
 * current orders.
 */
internal class OrderNetworkImpl(
    private val network: Network
) : OrderNetwork, BaseNetwork() {

    @Volatile
    private lateinit var state: OrderNetworkState

    override fun receiveOrderInfo5(
        inBuffer: ByteArray
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val modificationIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, modificationIndex)) return
            val text = ByteaToString(inBuffer, offset, modificationIndex, network.charsetName)
            offset += modificationIndex

            ByteaToFloat(inBuffer, offset)
            offset += 4

            ByteaToFloat(inBuffer, offset)
            offset += 4
        }
    }

    override fun receiveOrderInfo6(
        inBuffer: ByteArray
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val isPrihvat = inBuffer[offset]
            offset += 1
        }
    }

    override fun receiveOrderInfo7(
        inBuffer: ByteArray
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val modificationIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, modificationIndex)) return
            val silentText = ByteaToString(inBuffer, offset, modificationIndex, network.charsetName)
            offset += modificationIndex

            val tiSilentIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, tiSilentIndex)) return
            val tiSilentText = ByteaToString(inBuffer, offset, tiSilentIndex, network.charsetName)
            offset += tiSilentIndex
        }
    }

    override fun receiveOrderInfo8(
        inBuffer: ByteArray,
        size: Int,
    ) {
        var offset = 0

        // The count is a signed 16-bit value. A negative count makes repeat run zero times, so
        // nothing is read after it.
        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        // The ids are kept in packet order because the optional second section has no ids of its
        // own. Its entries match by position.
        val orderIds = mutableListOf<Int>()
        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val latitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            orderIds.add(orderId)
        }

        // The second section is optional. It is read only when bytes remain before size. size, not
        // inBuffer.size, marks the end of the data.
        if (offset < size) {
            // Assumes the second section has exactly count entries of 8 bytes: a float distance,
            // then int seconds.
            repeat(count) { index ->
                val distance = ByteaToFloat(inBuffer, offset)
                offset += 4

                val sec = ByteaToInt(inBuffer, offset)
                offset += 4

                val orderId = orderIds[index]

                // PARKING_ORDERS updates the parking list. Every other change type updates current
                // orders.
                when (state.orderChangeType) {
                    OrderChangeType.PARKING_ORDERS -> {
                        updateParkingOrder(
                            orderId = orderId,
                            mapper = { order -> order.copy(distance = distance, seconds = sec) }
                        )
                    }

                    else -> {
                        updateCurrentOrder(
                            orderId = orderId,
                            mapper = { order -> order.copy(distance = distance, seconds = sec) }
                        )
                    }
                }
            }
        }
    }

    override fun receiveOrderInfo9(
        inBuffer: ByteArray
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val orderClient = inBuffer[offset].toInt()
            offset += 1

            // Byte is signed in Kotlin, so 0x80..0xFF read as negative and give false here. Only
            // 1..127 count as true.
            val isUsedCashPay: Boolean = inBuffer[offset] > 0
            offset += 1

            Logger.info("orderID == $orderId, isUsedCashPay == $isUsedCashPay")

            // Any code other than 0 or 1 sets the client type to null, replacing whatever value
            // the order had.
            val client: OrderClientTypeResponse? = when (orderClient) {
                0 -> OrderClientTypeResponse.COMPANY
                1 -> OrderClientTypeResponse.PERSON
                else -> null
            }

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                orderClientType = client,
                                isUsedCashPayment = isUsedCashPay,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                orderClientType = client,
                                isUsedCashPayment = isUsedCashPay,
                            )
                        }
                    )
                }
            }
        }
    }

    override fun receiveOrderInfo10(
        inBuffer: ByteArray,
        size: Int,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        // Ids are recorded here so the optional minutes section below can address the same orders
        // by index.
        val orderIds = mutableListOf<Int>()
        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            orderIds.add(orderId)

            // Only an exact 1 means true. 2 or 0xFF give false.
            val isSms = inBuffer[offset].toInt() == 1
            offset += 1

            val isCommon = inBuffer[offset].toInt() == 1
            offset += 1

            val cost = ByteaToFloat(inBuffer, offset)
            offset += 4

            // Cost and device flags are applied per entry right away, before the minutes section
            // is even checked.
            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                cost = cost,
                                isSmsDevice = isSms,
                                isCommonDevice = isCommon,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                cost = cost,
                                isSmsDevice = isSms,
                                isCommonDevice = isCommon,
                            )
                        }
                    )
                }
            }
        }

        // Present only when bytes remain before size. It holds count ints of seconds in the same
        // order as the ids above.
        if (offset < size) {
            repeat(count) { index ->
                val seconds = ByteaToInt(inBuffer, offset)
                offset += 4

                // Seconds rounded up to whole minutes
                var minutes = 0
                // Zero or negative seconds give 0 minutes. For example, 59 gives 1, 60 gives 1, 61
                // gives 2 and 120 gives 2.
                if (seconds > 0) {
                    minutes = seconds / 60
                    if (seconds % 60 > 0) {
                        minutes += 1
                    }
                }

                when (state.orderChangeType) {
                    OrderChangeType.PARKING_ORDERS -> {
                        // orderIds[index] stays in range because this loop runs count times and
                        // the first loop added exactly count ids.
                        updateParkingOrder(
                            orderId = orderIds[index],
                            mapper = { order -> order.copy(minutes = minutes) }
                        )
                    }

                    else -> {
                        updateCurrentOrder(
                            orderId = orderIds[index],
                            mapper = { order -> order.copy(minutes = minutes) }
                        )
                    }
                }
            }
        }
    }

    override fun receiveOrderInfo11(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            // Only an exact 1 marks the order as preliminary.
            val isPredv = inBuffer[offset].toInt() == 1
            offset += 1

            val id = ByteaToInt(inBuffer, offset)
            offset += 4

            val descIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            // repeat is inline, so this return leaves receiveOrderInfo11 itself, not just this
            // entry. Entries before the bad length have already been applied, and the rest of the
            // packet is dropped.
            if (!inBuffer.hasRoom(offset, descIndex)) return
            val descr = ByteaToString(inBuffer, offset, descIndex, network.charsetName)
            offset += descIndex

            val dateSec = ByteaToInt(inBuffer, offset)
            offset += 4

            val stateId = ByteaToInt(inBuffer, offset)
            offset += 4

            val stateNameIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            // A bad state name length leaves the handler. The values read for this entry are then
            // never applied.
            if (!inBuffer.hasRoom(offset, stateNameIndex)) return
            val stateName = ByteaToString(inBuffer, offset, stateNameIndex, network.charsetName)
            offset += stateNameIndex

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                dateSeconds = dateSec,
                                id = id,
                                description = descr,
                                stateId = stateId,
                                stateName = stateName,
                                isPreliminary = isPredv,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                dateSeconds = dateSec,
                                id = id,
                                description = descr,
                                stateId = stateId,
                                stateName = stateName,
                                isPreliminary = isPredv,
                            )
                        }
                    )
                }
            }
        }
    }

    override fun receiveOrderInfo12(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val workerIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, workerIndex)) return
            val workerName = ByteaToString(inBuffer, offset, workerIndex, network.charsetName)
            offset += workerIndex

            val coord = ByteaToFloat(inBuffer, offset)
            offset += 4

            val carId = ByteaToInt(inBuffer, offset)
            offset += 4

            val carIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, carIndex)) return
            val carName = ByteaToString(inBuffer, offset, carIndex, network.charsetName)
            offset += carIndex

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                carId = carId,
                                worker = workerName,
                                car = carName,
                                coord = coord,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                carId = carId,
                                worker = workerName,
                                car = carName,
                                coord = coord,
                            )
                        }
                    )
                }
            }
        }
    }

    override fun receiveOrderInfo13(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val orderState = ByteaToInt(inBuffer, offset)
            offset += 4

            val clientFioIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            // Each of the strings in an entry carries its own int length in front. Any one failing
            // the check drops this entry and all that follow.
            if (!inBuffer.hasRoom(offset, clientFioIndex)) return
            val clientFio = ByteaToString(inBuffer, offset, clientFioIndex, network.charsetName)
            offset += clientFioIndex

            val commentIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, commentIndex)) return
            val comment = ByteaToString(inBuffer, offset, commentIndex, network.charsetName)
            offset += commentIndex

            val clientPhoneIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, clientPhoneIndex)) return
            val clientPhone = ByteaToString(inBuffer, offset, clientPhoneIndex, network.charsetName)
            offset += clientPhoneIndex

            val port = ByteaToInt(inBuffer, offset)
            offset += 4

            val otkudaShortIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, otkudaShortIndex)) return
            val otkudaShort = ByteaToString(inBuffer, offset, otkudaShortIndex, network.charsetName)
            offset += otkudaShortIndex

            val otkudaIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, otkudaIndex)) return
            val otkuda = ByteaToString(inBuffer, offset, otkudaIndex, network.charsetName)
            offset += otkudaIndex

            // Пункты
            val punktyIds: MutableList<Int>
            val punktyNames: MutableList<String>
            val points: MutableList<MapPoint>

            // run is inline, so the three lists declared above can be assigned once inside it. A
            // return here leaves the whole handler, not just the block.
            run {
                val idsCount = ByteaToInt(inBuffer, offset)
                offset += 4
                // Checks that idsCount ints, 4 bytes each, fit before any are read. A count of 3
                // needs 12 bytes after offset.
                if (!inBuffer.hasRoom(offset, idsCount, 4)) return
                punktyIds = ArrayList()
                repeat(idsCount) {
                    val idPoint = ByteaToInt(inBuffer, offset)
                    offset += 4
                    punktyIds.add(idPoint)
                }

                val namesCount = ByteaToInt(inBuffer, offset)
                offset += 4
                // Only namesCount itself is checked here as 4 bytes per name. Each name's own
                // length is checked again inside the loop.
                if (!inBuffer.hasRoom(offset, namesCount, 4)) return
                punktyNames = ArrayList()
                repeat(namesCount) {
                    val len = ByteaToInt(inBuffer, offset)
                    offset += 4
                    // A bad name length leaves the handler, so a half-read point list is never
                    // applied to an order.
                    if (!inBuffer.hasRoom(offset, len)) return
                    val nPoint = ByteaToString(inBuffer, offset, len, network.charsetName)
                    offset += len
                    punktyNames.add(nPoint!!)
                }

                val coordsCount = ByteaToInt(inBuffer, offset)
                offset += 4
                // Each coordinate pair is two floats, so 8 bytes per point.
                if (!inBuffer.hasRoom(offset, coordsCount, 8)) return

                points = ArrayList()
                // With 4 points and names [A, B], point 0 and point 3 get "", point 1 gets A and
                // point 2 gets B. With fewer names than intermediate points, the extra points get
                // "".
                repeat(coordsCount) { indexPoint ->
                    val lat = ByteaToFloat(inBuffer, offset).toDouble()
                    offset += 4

                    val lon = ByteaToFloat(inBuffer, offset).toDouble()
                    offset += 4

                    // Only intermediate points take their names from the list
                    val point =
                        if ((indexPoint > 0 && indexPoint < coordsCount - 1) && punktyNames.getOrNull(indexPoint - 1) != null) {
                            MapPoint(punktyNames[indexPoint - 1], lat, lon)
                        } else {
                            MapPoint("", lat, lon)
                        }

                    points.add(point)
                }
            }

            // pointsNames is the raw list as received, so it can differ in length from points.
            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                orderState = orderState,
                                points = points,
                                clientFio = clientFio,
                                clientPhone = clientPhone,
                                pointsNames = punktyNames,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                orderState = orderState,
                                points = points,
                                clientFio = clientFio,
                                clientPhone = clientPhone,
                                pointsNames = punktyNames,
                            )
                        }
                    )
                }
            }
        }
    }

    override fun receiveOrderInfo14(
        inBuffer: ByteArray,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            // Each entry is a fixed 12 bytes: an int id and two floats.
            val latitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            val longitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                latitude = latitude,
                                longitude = longitude,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                latitude = latitude,
                                longitude = longitude,
                            )
                        }
                    )
                }
            }
        }
    }

    override fun receiveOrderInfo15(
        inBuffer: ByteArray,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        // Each entry is a fixed 35 bytes. Every field must be stepped over, including ones not
        // copied into the order, or the next entry would start at the wrong offset.
        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val isActivated = inBuffer[offset]
            offset += 1

            val radiusStartServey = ByteaToFloat(inBuffer, offset)
            offset += 4

            val radiusCompletionServey = ByteaToFloat(inBuffer, offset)
            offset += 4

            val radiusDangerousAddress = ByteaToFloat(inBuffer, offset)
            Logger.info("orderID ==  $orderId ==$radiusDangerousAddress")
            offset += 4

            val radiusFailOrder = ByteaToFloat(inBuffer, offset)
            offset += 4

            val isDangerousAddress = inBuffer[offset].toInt() == 1
            offset += 1

            val latitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            val longitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            val delayMinCount = ByteaToFloat(inBuffer, offset)
            offset += 4

            val autoCompleteTimer = inBuffer[offset]
            offset += 1

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                isDangerousAddress = isDangerousAddress,
                                radiusFailOrder = radiusFailOrder,
                                radiusStartServey = radiusStartServey,
                                radiusCompletionServey = radiusCompletionServey,
                                radiusDangerousAddress = radiusDangerousAddress,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                isDangerousAddress = isDangerousAddress,
                                radiusFailOrder = radiusFailOrder,
                                radiusStartServey = radiusStartServey,
                                radiusCompletionServey = radiusCompletionServey,
                                radiusDangerousAddress = radiusDangerousAddress,
                            )
                        }
                    )
                }
            }
        }
    }

    override fun receiveOrderInfo16(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val stateTo = ByteaToInt(inBuffer, offset)
            offset += 4

            val len = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, len)) return
            val extNumber = ByteaToString(inBuffer, offset, len, network.charsetName)
            offset += len

            val creationWay = ByteaToInt(inBuffer, offset)
            offset += 4

            // Codes 1..8 map to named ways. Any other value, including 0, becomes UNKNOWN rather
            // than null.
            val geOrderCreationWay = when (creationWay) {
                1 -> OrderCreationWayResponse.OPERATOR
                2 -> OrderCreationWayResponse.SMS
                3 -> OrderCreationWayResponse.MARKET
                4 -> OrderCreationWayResponse.COMMON_API
                5 -> OrderCreationWayResponse.TMT_API
                6 -> OrderCreationWayResponse.TAXOPHONE
                7 -> OrderCreationWayResponse.DRIVER
                8 -> OrderCreationWayResponse.DAILY_ORDER
                else -> OrderCreationWayResponse.UNKNOWN
            }

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                orderCreationWay = geOrderCreationWay,
                                orderState = stateTo,
                                orderExtNumber = extNumber,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                orderCreationWay = geOrderCreationWay,
                                orderState = stateTo,
                                orderExtNumber = extNumber,
                            )
                        }
                    )
                }
            }
        }
    }

    override fun receiveOrderInfo17(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val gosNumber = ByteaToInt(inBuffer, offset)
            offset += 4

            val categoryId = ByteaToInt(inBuffer, offset)
            offset += 4

            val len = ByteaToInt(inBuffer, offset)
            offset += 4

            // The requirement list is len ints, so 4 bytes per element.
            if (!inBuffer.hasRoom(offset, len, 4)) return
            val features = ArrayList<Int>()
            repeat(len) {
                val readElement = ByteaToInt(inBuffer, offset)
                offset += 4
                features.add(readElement)
            }

            // clientId and summary are still read so that offset reaches the start of the next
            // entry.
            val clientId = ByteaToInt(inBuffer, offset)
            offset += 4

            val summaryLen = ByteaToInt(inBuffer, offset)
            offset += 4

            // A bad summary length leaves the handler after the requirements have been read, so
            // this entry is not applied.
            if (!inBuffer.hasRoom(offset, summaryLen)) return
            val summary = ByteaToString(inBuffer, offset, summaryLen, network.charsetName)
            offset += summaryLen

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                gosNumber = gosNumber,
                                orderRequirements = features,
                                categoryId = categoryId,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                gosNumber = gosNumber,
                                orderRequirements = features,
                                categoryId = categoryId,
                            )
                        }
                    )
                }
            }
        }
    }

    override fun receiveOrderInfo18(
        inBuffer: ByteArray,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val isConfirm = inBuffer[offset]
            offset += 1

            // Four trailing bytes of each entry are not read
            offset += 4
        }
    }

    override fun receiveOrderInfo19(
        inBuffer: ByteArray,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val needPhoto = inBuffer[offset]
            offset += 1
        }
    }

    /**
     * Returns true when count items of itemSize bytes fit between offset and the end of the array.
     * A negative count, or an offset outside 0..size, gives false. The product is taken as Long so
     * a huge count cannot wrap: 0x40000000 items of 4 bytes give 4294967296, which would wrap to 0
     * as an Int and pass.
     */
    private fun ByteArray.hasRoom(offset: Int, count: Int, itemSize: Int = 1): Boolean =
        count >= 0 && offset in 0..size && count.toLong() * itemSize <= (size - offset).toLong()

}
