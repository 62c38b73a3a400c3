package ru.zenrenix.www.core.data.network.order

import java.time.LocalDateTime
import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.replace
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils

internal class OrderNetworkImpl(private val network: Network) : BaseNetwork(), OrderNetwork {

    @Volatile
    private var state = OrderNetworkState.INITIAL

    // Decodes the binary order-info block and applies its parts, attributes and flags to the orders.
    override fun receiveOrderInfo33(inBuffer: ByteArray, size: Int): MutableMap<Int, Boolean> {
        val orderPartsMap = HashMap<Int, List<OrderPartResponse>>()
        val orderMasks = mutableMapOf<Int, Int>()
        val orderCount = Utils.ByteaToShort(inBuffer, 0)
        val useSeparateAccountMap = mutableMapOf<Int, Boolean>()
        var bufferOffset = 2
        for (i in 0 until orderCount) {
            val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
            val orderMask = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
            orderMasks[orderId] = orderMask
            val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
            bufferOffset += 12
            LogUtils.debug("  syncCurrentOrder orderID = $orderId, combineOrderPartsCount == $orderPartCount")
            val orderParts = mutableListOf<OrderPartResponse>()
            for (j in 0 until orderPartCount) {
                val id = Utils.ByteaToInt(inBuffer, bufferOffset)
                val version = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                val clientCallStatusInt = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
                val smsStatusInt = Utils.ByteaToInt(inBuffer, bufferOffset + 12)
                val startAddressDateInt = Utils.ByteaToInt(inBuffer, bufferOffset + 16)
                val gprsState = Utils.ByteaToInt(inBuffer, bufferOffset + 20)
                LogUtils.debug("  syncCurrentOrder id = $id, gprsState == $gprsState")
                // The first string of the part is read but not used
                val skippedSize = Utils.ByteaToInt(inBuffer, bufferOffset + 24)
                bufferOffset += 28
                Utils.ByteaToString(inBuffer, bufferOffset, skippedSize, network.charsetName)
                bufferOffset += skippedSize
                val clientPhoneSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val clientPhone = Utils.ByteaToString(inBuffer, bufferOffset, clientPhoneSize, network.charsetName)
                bufferOffset += clientPhoneSize
                val confirmationCodeSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val confirmationCode = Utils.ByteaToString(inBuffer, bufferOffset, confirmationCodeSize, network.charsetName)
                bufferOffset += confirmationCodeSize
                val operatorLoginSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val operatorLogin = Utils.ByteaToString(inBuffer, bufferOffset, operatorLoginSize, network.charsetName)
                bufferOffset += operatorLoginSize
                val operatorDispatchNameSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val operatorDispatchName = Utils.ByteaToString(inBuffer, bufferOffset, operatorDispatchNameSize, network.charsetName)
                bufferOffset += operatorDispatchNameSize
                val commentSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val comment = Utils.ByteaToString(inBuffer, bufferOffset, commentSize, network.charsetName)
                bufferOffset += commentSize
                val orderDisplayAddressSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val orderDisplayAddress = Utils.ByteaToString(inBuffer, bufferOffset, orderDisplayAddressSize, network.charsetName)
                bufferOffset += orderDisplayAddressSize
                val startAddressSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val startAddress = Utils.ByteaToString(inBuffer, bufferOffset, startAddressSize, network.charsetName)
                bufferOffset += startAddressSize
                val finishAddressSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val finishAddress = Utils.ByteaToString(inBuffer, bufferOffset, finishAddressSize, network.charsetName)
                bufferOffset += finishAddressSize
                val stopCount = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val stopStrings = mutableListOf<String>()
                for (k in 0 until stopCount) {
                    val stopSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                    bufferOffset += 4
                    val stop = Utils.ByteaToString(inBuffer, bufferOffset, stopSize, network.charsetName)
                    bufferOffset += stopSize
                    stopStrings.add(stop)
                }
                val stopPointCount = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val stopPoints = mutableListOf<MapPoint>()
                for (l in 0 until stopPointCount) {
                    val lat = Utils.ByteaToFloat(inBuffer, bufferOffset).toDouble()
                    val lon = Utils.ByteaToFloat(inBuffer, bufferOffset + 4).toDouble()
                    bufferOffset += 8
                    val mapPoint = when (l) {
                        0 -> MapPoint(startAddress, lat, lon)
                        stopPointCount - 1 -> MapPoint(finishAddress, lat, lon)
                        else -> MapPoint(stopStrings.getOrNull(l - 1) ?: "", lat, lon)
                    }
                    stopPoints.add(mapPoint)
                }
                if (id > 0) {
                    val clientCallStatus = if (clientCallStatusInt == 1) {
                        OrderClientCallStatusResponse.IN_CALL
                    } else if (clientCallStatusInt == 2) {
                        OrderClientCallStatusResponse.SUCCESS
                    } else if (clientCallStatusInt == 3) {
                        OrderClientCallStatusResponse.BUSY
                    } else if (clientCallStatusInt == 4) {
                        OrderClientCallStatusResponse.NOT_ANSWER
                    } else {
                        OrderClientCallStatusResponse.UNKNOWN
                    }
                    val clientSmsStatus = if (smsStatusInt == 0 || smsStatusInt == 1) {
                        OrderClientSmsStatusResponse.IN_WORK
                    } else if (smsStatusInt == 2) {
                        OrderClientSmsStatusResponse.SENT
                    } else if (smsStatusInt == 3) {
                        OrderClientSmsStatusResponse.DELIVERED
                    } else {
                        OrderClientSmsStatusResponse.UNKNOWN
                    }
                    val startAddressDateTime = try {
                        startAddressDateInt.epochSecondToLocalDateTime()
                    } catch (e: Throwable) {
                        null
                    } ?: LocalDateTime.MIN
                    val gprsStateResponse = when (gprsState) {
                        -3, 1 -> OrderStateResponse.WAIT_ACCEPT
                        -2, -1 -> OrderStateResponse.CANCELED
                        2 -> OrderStateResponse.ACCEPTED
                        3 -> OrderStateResponse.AT_PLACE
                        4 -> OrderStateResponse.CLIENT_INSIDE
                        else -> OrderStateResponse.NEW
                    }
                    val routePoints: List<RoutePoint> = getRoutePoints(stopPoints)
                    orderParts.add(
                        OrderPartResponse(
                            id = id,
                            gprsState = gprsStateResponse,
                            version = version,
                            comment = comment,
                            confirmationCode = confirmationCode,
                            operatorLogin = operatorLogin,
                            operatorDispatchName = operatorDispatchName,
                            clientPhone = clientPhone,
                            smsStatus = clientSmsStatus,
                            clientCallStatus = clientCallStatus,
                            startAddressDate = startAddressDateTime,
                            startAddress = startAddress,
                            shortSourceAddress = startAddress,
                            stops = stopStrings,
                            finishAddress = finishAddress,
                            routePoints = routePoints,
                            orderDisplayAddress = orderDisplayAddress
                        )
                    )
                    orderPartsMap[orderId] = orderParts
                }
            }
        }
        var useSeparateAccount = false
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                useSeparateAccount = inBuffer[bufferOffset + 4].toInt() == 0
                useSeparateAccountMap[orderId] = useSeparateAccount
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 5)
                bufferOffset += 9
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val startAddressId = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    val finishAddressId = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
                    val stopIdCount = Utils.ByteaToInt(inBuffer, bufferOffset + 12)
                    bufferOffset += 16
                    val stopIds = mutableListOf<Int>()
                    for (k in 0 until stopIdCount) {
                        val stopId = Utils.ByteaToInt(inBuffer, bufferOffset)
                        bufferOffset += 4
                        stopIds.add(stopId)
                    }
                    val tariffId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val taxmZonesSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 4)
                    val taxmTotalDiscSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 8)
                    val taxmTotalDiscPercent = Utils.ByteaToFloat(inBuffer, bufferOffset + 12)
                    val isPrior = inBuffer[bufferOffset + 16].toInt() == 1
                    val isBackFree = inBuffer[bufferOffset + 17].toInt() == 1
                    val isCountry = inBuffer[bufferOffset + 18].toInt() == 1
                    val isInterCity = inBuffer[bufferOffset + 19].toInt() == 1
                    val isHourly = inBuffer[bufferOffset + 20].toInt() == 1
                    val attributeCount = Utils.ByteaToInt(inBuffer, bufferOffset + 21)
                    bufferOffset += 25
                    val orderAttributes = mutableListOf<OrderAttributeResponse>()
                    for (k in 0 until attributeCount) {
                        val attributeId = Utils.ByteaToInt(inBuffer, bufferOffset)
                        val useAsPercent = inBuffer[bufferOffset + 4].toInt() == 1
                        val showToDriver = inBuffer[bufferOffset + 5].toInt() == 1
                        val userCost = Utils.ByteaToDouble(inBuffer, bufferOffset + 6)
                        val attributeNameSize = Utils.ByteaToInt(inBuffer, bufferOffset + 14)
                        bufferOffset += 18
                        val attributeName = Utils.ByteaToString(
                            inBuffer,
                            bufferOffset,
                            attributeNameSize,
                            network.charsetName
                        )
                        bufferOffset += attributeNameSize
                        orderAttributes.add(
                            OrderAttributeResponse(attributeId, useAsPercent, showToDriver, attributeName, userCost.toFloat(), userCost)
                        )
                    }
                    val attributesSum = Utils.ByteaToFloat(inBuffer, bufferOffset)
                    val attributesPercent = Utils.ByteaToFloat(inBuffer, bufferOffset + 4)
                    val attributeNamesSize = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
                    bufferOffset += 12
                    val attributeNames = Utils.ByteaToString(inBuffer, bufferOffset, attributeNamesSize, network.charsetName)
                    bufferOffset += attributeNamesSize
                    val sourceDistCountry = Utils.ByteaToFloat(inBuffer, bufferOffset)
                    val clientId = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    val clientDisplayNameSize = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
                    bufferOffset += 12
                    val clientDisplayName = Utils.ByteaToString(inBuffer, bufferOffset, clientDisplayNameSize, network.charsetName)
                    bufferOffset += clientDisplayNameSize
                    val clientType = inBuffer[bufferOffset].toInt()
                    val clientRating = Utils.ByteaToFloat(inBuffer, bufferOffset + 1)
                    val clientCommentForDriverSize = Utils.ByteaToInt(inBuffer, bufferOffset + 5)
                    bufferOffset += 9
                    val clientCommentForDriver = Utils.ByteaToString(inBuffer, bufferOffset, clientCommentForDriverSize, network.charsetName)
                    bufferOffset += clientCommentForDriverSize
                    val startUdsId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val startUdsNameSize = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    val startUdsName = Utils.ByteaToString(inBuffer, bufferOffset, startUdsNameSize, network.charsetName)
                    bufferOffset += startUdsNameSize
                    val discountId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val discountNameSize = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    val discountName = Utils.ByteaToString(inBuffer, bufferOffset, discountNameSize, network.charsetName)
                    bufferOffset += discountNameSize
                    val discountCardNameSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                    bufferOffset += 4
                    val discountCardName = Utils.ByteaToString(inBuffer, bufferOffset, discountCardNameSize, network.charsetName)
                    bufferOffset += discountCardNameSize
                    val isCashless = inBuffer[bufferOffset].toInt() == 1
                    val clientUseMaxBonus = inBuffer[bufferOffset + 1].toInt() == 1
                    val canUseBonus = inBuffer[bufferOffset + 2].toInt() == 1
                    val useMaxBonusSum = inBuffer[bufferOffset + 3].toInt() == 1
                    val maxBonusSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 4)
                    val useBonusSumRounding = inBuffer[bufferOffset + 8].toInt() == 1
                    val bonusSumRounding = Utils.ByteaToFloat(inBuffer, bufferOffset + 9)
                    val clientUseBankCard = inBuffer[bufferOffset + 13].toInt() == 1
                    val paymentPaySystem = Utils.ByteaToInt(inBuffer, bufferOffset + 14)
                    val bankCardSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 18)
                    val cashSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 22)
                    val cashlessSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 26)
                    val bonusSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 30)
                    val totalSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 34)
                    val clientBonusBalance = Utils.ByteaToFloat(inBuffer, bufferOffset + 38)
                    val clientBalance = Utils.ByteaToFloat(inBuffer, bufferOffset + 42)
                    val clientUseMinBalance = inBuffer[bufferOffset + 46].toInt() == 1
                    val clientMinBalance = Utils.ByteaToFloat(inBuffer, bufferOffset + 47)
                    val creationWayInt = Utils.ByteaToInt(inBuffer, bufferOffset + 51)
                    val creationWay = when (creationWayInt) {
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
                    val sourceZoneId = Utils.ByteaToInt(inBuffer, bufferOffset + 55)
                    val destZoneId = Utils.ByteaToInt(inBuffer, bufferOffset + 59)
                    val stopZoneIdCount = Utils.ByteaToInt(inBuffer, bufferOffset + 63)
                    bufferOffset += 67
                    val stopZoneIds = mutableListOf<Int>()
                    for (k in 0 until stopZoneIdCount) {
                        val stopZoneId = Utils.ByteaToInt(inBuffer, bufferOffset)
                        bufferOffset += 4
                        stopZoneIds.add(stopZoneId)
                    }
                    val showSourceTime = inBuffer[bufferOffset].toInt() == 1
                    val shortSourceAddressSize = Utils.ByteaToInt(inBuffer, bufferOffset + 1)
                    bufferOffset += 5
                    val shortSourceAddress = Utils.ByteaToString(inBuffer, bufferOffset, shortSourceAddressSize, network.charsetName)
                    bufferOffset += shortSourceAddressSize
                    val serverTimeOffset = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val flightNumberSize = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    val flightNumber = Utils.ByteaToString(inBuffer, bufferOffset, flightNumberSize, network.charsetName)
                    bufferOffset += flightNumberSize
                    val fiscalOperationsDenied = inBuffer[bufferOffset].toInt() == 1
                    val fiscalStatus = Utils.ByteaToInt(inBuffer, bufferOffset + 1)
                    if (fiscalStatus > 0) {
                        Core.writeLogException("fiscalStatus $fiscalStatus, orderPartID ==  $orderPartId", true)
                    }
                    val needWaitPayment = inBuffer[bufferOffset + 5].toInt() == 1
                    val waitPayTimeout = Utils.ByteaToInt(inBuffer, bufferOffset + 6)
                    bufferOffset += 10
                    val useLeaseContract = state.currentOrder.orderId == orderId && state.currentOrder.useLeaseContract
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.id == orderPartId }) { part ->
                            part.copy(
                                isStartAddressDateEnabledForNotPreOrder = state.currentOrder.isStartAddressDateEnabledForNotPreOrder,
                                serverTimeOffset = serverTimeOffset,
                                clientId = clientId,
                                clientType = if (clientType == 0) {
                                    OrderClientTypeResponse.COMPANY
                                } else {
                                    OrderClientTypeResponse.PERSON
                                },
                                clientRating = clientRating,
                                clientDisplayName = clientDisplayName,
                                clientMinBalance = clientMinBalance,
                                clientBalance = clientBalance,
                                clientBonusBalance = clientBonusBalance,
                                clientUseMinBalance = clientUseMinBalance,
                                clientUseBankCard = clientUseBankCard,
                                clientUseMaxBonus = clientUseMaxBonus,
                                clientCommentForDriver = clientCommentForDriver,
                                tariffId = tariffId,
                                paymentSystem = when (paymentPaySystem) {
                                    1 -> OrderPaymentSystemResponse.BANK_CARD
                                    2 -> OrderPaymentSystemResponse.GOOGLE_PAY
                                    3 -> OrderPaymentSystemResponse.APPLE_PAY
                                    4 -> OrderPaymentSystemResponse.QR_CODE
                                    else -> OrderPaymentSystemResponse.UNKNOWN
                                },
                                payByBankCard = clientUseBankCard,
                                bankCardSum = bankCardSum,
                                cashSum = cashSum,
                                bonusSum = bonusSum,
                                totalSum = totalSum,
                                cashlessSum = cashlessSum,
                                bonusSumRounding = bonusSumRounding,
                                maxBonusSum = maxBonusSum,
                                startUdsName = startUdsName,
                                discountName = discountName,
                                startUdsId = startUdsId,
                                discountId = discountId,
                                fiscalStatus = fiscalStatus,
                                useBonusSumRounding = useBonusSumRounding,
                                isCashless = isCashless,
                                canUseBonus = canUseBonus,
                                useMaxBonusSum = useMaxBonusSum,
                                discountCardName = discountCardName,
                                fiscalOperationsDenied = fiscalOperationsDenied,
                                needWaitPayment = needWaitPayment,
                                waitPayTimeout = waitPayTimeout,
                                taxmZonesSum = taxmZonesSum,
                                taxmTotalDiscSum = taxmTotalDiscSum,
                                taxmTotalDiscPercent = taxmTotalDiscPercent,
                                shortSourceAddress = shortSourceAddress,
                                startAddressId = startAddressId,
                                finishAddressId = finishAddressId,
                                stopIds = stopIds,
                                stopZoneIds = stopZoneIds,
                                sourceZoneId = sourceZoneId,
                                zoneIds = stopZoneIds,
                                destZoneId = destZoneId,
                                isPrior = isPrior,
                                creationWay = creationWay,
                                isBackFree = isBackFree,
                                isCountry = isCountry,
                                isInterCity = isInterCity,
                                isHourly = isHourly,
                                attributes = orderAttributes,
                                attributesSum = attributesSum,
                                attributesPercent = attributesPercent,
                                attributeNames = attributeNames,
                                flightNumber = flightNumber,
                                useLeaseContract = useLeaseContract,
                                useSeparateAccount = useSeparateAccount,
                                sourceDistCountry = sourceDistCountry,
                                showSourceTime = showSourceTime
                            )
                        }
                    }
                }
            }
        }
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val driverSourceTime = Utils.unixTime2Date(Utils.ByteaToInt(inBuffer, bufferOffset + 4)).time
                    val gprsStateTime = Utils.unixTime2Date(Utils.ByteaToInt(inBuffer, bufferOffset + 8)).time
                    bufferOffset += 12
                    Logger.info("receiveOrderInfo33  driverSourceTime = $driverSourceTime,   orderPartID = $orderPartId")
                    Logger.info("receiveOrderInfo33  gprsStateTime = $gprsStateTime")
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.id == orderPartId }) {
                            it.copy(driverSourceTime = driverSourceTime, gprsStateTime = gprsStateTime)
                        }.toMutableList()
                    }
                }
            }
        }
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val useClientAgreement = inBuffer[bufferOffset + 4].toInt() == 1
                    bufferOffset += 5
                    Logger.info("receiveOrderInfo33 orderPartId = $orderPartId,   useClientAgreement = $useClientAgreement")
                }
            }
        }
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val costForDriver = Utils.ByteaToFloat(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    Logger.info("receiveOrderInfo33 orderId = $orderPartId,   costForDriver = $costForDriver")
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.id == orderPartId }) {
                            it.copy(costForDriver = costForDriver)
                        }.toMutableList()
                    }
                }
            }
        }
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                Logger.info("receiveOrderInfo33  BLOCK orderId = $orderId $orderPartCount")
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val isBlocked = inBuffer[bufferOffset + 4].toInt() == 1
                    bufferOffset += 5
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.id == orderPartId }) {
                            it.copy(isBlocked = isBlocked)
                        }.toMutableList()
                    }
                }
            }
        }
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                Logger.info("receiveOrderInfo33 orderId = $orderId, count = $orderCount ")
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val attributeCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    val attributesVersion = mutableMapOf<Int, Int>()
                    for (k in 0 until attributeCount) {
                        val attributeId = Utils.ByteaToInt(inBuffer, bufferOffset)
                        val attributeVersion = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                        attributesVersion[attributeId] = attributeVersion
                        Logger.info("receiveOrderInfo33 orderId = $orderPartId,   attributesVersion = $attributesVersion")
                        bufferOffset += 8
                    }
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.id == orderPartId }) {
                            it.copy(attributesVersion = attributesVersion)
                        }.toMutableList()
                    }
                }
            }
        }
        // The next two blocks are skipped
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    Utils.ByteaToInt(inBuffer, bufferOffset)
                    val valueCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    for (k in 0 until valueCount) {
                        Utils.ByteaToInt(inBuffer, bufferOffset)
                        bufferOffset += 4
                    }
                }
            }
        }
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    Utils.ByteaToInt(inBuffer, bufferOffset)
                    val textSize = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    Utils.ByteaToString(inBuffer, bufferOffset, textSize, network.charsetName)
                    bufferOffset += textSize
                }
            }
        }
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val isFixedCost = inBuffer[bufferOffset + 4].toInt() == 1
                    val fixedCost = Utils.ByteaToFloat(inBuffer, bufferOffset + 5)
                    bufferOffset += 9
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.id == orderPartId }) {
                            it.copy(isFixedCost = isFixedCost, fixedCost = fixedCost)
                        }
                    }
                }
            }
        }
        for (entry in orderMasks.entries) {
            val orderId = entry.key
            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId) { order ->
                    order.copy(
                        orderMask = orderMasks[orderId] ?: order.orderMask,
                        orderParts = orderPartsMap[orderId] ?: order.orderParts,
                        useSeparateAccount = useSeparateAccount
                    )
                }
            } else {
                updateCurrentOrder(orderId) { order ->
                    order.copy(
                        orderMask = orderMasks[orderId] ?: order.orderMask,
                        orderParts = orderPartsMap[orderId] ?: order.orderParts,
                        useSeparateAccount = useSeparateAccount
                    )
                }
            }
        }
        return useSeparateAccountMap
    }
}
