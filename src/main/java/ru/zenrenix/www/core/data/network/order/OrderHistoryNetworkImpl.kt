/*
 * Keeps order history in memory by sending history requests through Network and decoding the
 * binary replies into OrderHistoryItem values. A request method first sets workContext to LIST or
 * DETAIL. Then recvOrdersHistory replaces the orders cache with base records, and
 * recvOrdersHistory3, 4, 5 and 6 patch fields of cached orders matched by id. recvOrdersHistory2
 * adds state and chat flags and then publishes, either the whole list in LIST mode or one order in
 * DETAIL mode, after which it requests that order's tracks. Fields patched after
 * recvOrdersHistory2 has run reach observers only with a later publication.
 */
package ru.zenrenix.www.core.data.network.order

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.data.bill.OrderFiscalBillRepository
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.network.cashbox.CashboxNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistorySettingsResponse
import ru.zenrenix.www.core.data.network.zone.LatLng as ZoneLatLng
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAttribute
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.utils.Utils.ByteToInt
import ru.zenrenix.www.utils.Utils.ByteaToDouble
import ru.zenrenix.www.utils.Utils.ByteaToFloat
import ru.zenrenix.www.utils.Utils.ByteaToInt
import ru.zenrenix.www.utils.Utils.ByteaToString

/**
 * All decoders of one instance share the orders list and workContext, so each reply has to reach
 * the same instance that sent the request.
 */
class OrderHistoryNetworkImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val network: Network,
    private val cashboxNetwork: CashboxNetwork,
    private val orderFiscalBillRepository: OrderFiscalBillRepository,
    private val appPreference: AppPreference
) : BaseNetwork(), OrderHistoryNetwork {

    /**
     * Decides what recvOrdersHistory2 and parseOrderOrderFactTrack publish. sendOrdersHistoryReq
     * sets it to LIST and requestOrderHistoryById sets it to DETAIL, and it keeps that value until
     * the next request of either kind.
     */
    private var workContext: WorkContext = WorkContext.LIST
    /**
     * Cache of decoded orders in reply order. Only recvOrdersHistory replaces its contents; the
     * other decoders swap single entries for updated copies at the same index, so positions stay
     * stable while a reply set is merged.
     */
    private var orders: ArrayList<OrderHistoryItem> = arrayListOf()

    /**
     * Starts empty. Later values come from initOrderListHistoryNetwork and from recvOrdersHistory2
     * in LIST mode.
     */
    private val ordersHistoryListSubject: NetworkSubject<List<OrderHistoryItem>> = NetworkSubject(emptyList())
    /**
     * Starts with a placeholder whose id is -1. observeOrderDetailHistory and isOrderHistoryExist
     * both read this subject through filterDefault.
     */
    private val ordersHistoryDetailSubject: NetworkSubject<OrderHistoryItem> = NetworkSubject(OrderHistoryItem(id = -1L))
    /**
     * Number of history days taken from receiveIsOrderHistoryEnabled; it stays 0 until that
     * message arrives.
     */
    private val orderHistoryDaysLengthSubject: NetworkSubject<Int> = NetworkSubject(0)
    /**
     * Only the enabled flag is ever changed here, by copying the current value, so the other
     * fields keep whatever they held before.
     */
    private val orderHistorySettingsSubject: NetworkSubject<OrderHistorySettingsResponse> = NetworkSubject(OrderHistorySettingsResponse())

    override fun observeOrderHistorySettings(): Observable<OrderHistorySettingsResponse> {
        // distinctUntilChanged compares settings by equality, so a repeated
        // receiveIsOrderHistoryEnabled with the same flag does not re-emit.
        return orderHistorySettingsSubject.observeValue().distinctUntilChanged()
    }

    override fun observeOrderListHistory(): Observable<List<OrderHistoryItem>> {
        // Each emission is mapped to a new list, so subscribers never share one list instance with
        // each other or with the subject.
        return ordersHistoryListSubject.observeValue().map { list -> list.toList() }
    }

    override fun observeOrderDetailHistory(): Observable<OrderHistoryItem> {
        return ordersHistoryDetailSubject.observeNetworkHolder().filterDefault()
    }

    override fun observeOrderHistoryDaysLength(): Observable<Int> {
        return orderHistoryDaysLengthSubject.observeValue()
    }

    override fun clearOrderDetail() {
        // Resets the detail subject. requestOrderHistoryById does the same before each detail
        // request.
        ordersHistoryDetailSubject.onClear()
    }

    override fun isRequestOrderHistoryByIdEnabled(): Boolean {
        // Compares the server's extra protocol version against the fixed threshold 242; any lower
        // version gives false.
        return ServerSettings.getExtraProtoVersion() >= 242
    }

    override fun isOrderHistoryExist(orderId: Long): Single<Boolean> {
        // Resolves with the first detail that passes filterDefault: true if its id equals orderId,
        // false for any other order. It does not wait for a matching id, and if no value ever
        // arrives the Single stays pending.
        return ordersHistoryDetailSubject.observeNetworkHolder()
            .filterDefault()
            .map { it.id == orderId }
            .firstOrError()
    }

    override fun getServerTimeOffset(): Int {
        return ServerSettings.getServerTimeOffset()
    }

    override fun getServerTimeZone(): Int {
        return ServerSettings.getServerTimeZone()
    }

    override fun isUseMilesAndFeet(): Boolean {
        return ServerSettings.isUseMilesAndFeet()
    }

    override fun getCurrentTimeInMillis(): Long {
        // Shifts device time by the stored server delta. For example, a device clock of 1 000 000
        // ms and a delta of -1500 ms give 998 500 ms.
        return System.currentTimeMillis() + appPreference.serverTimeDelta
    }

    override fun isCanRateOrder(): Boolean {
        return ServerSettings.isCanRateOrder()
    }

    override fun canShowClientRating(state: Int, incoming: Boolean, clientAbsent: Boolean): Boolean {
        return ServerSettings.canShowClientRating(state, incoming, clientAbsent)
    }

    override fun initOrderListHistoryNetwork() {
        // Observers see an empty history until recvOrdersHistory2 publishes the next list.
        ordersHistoryListSubject.onNext(emptyList())
    }

    override fun requestOrderHistoryById(orderId: Long) {
        // Clears the detail subject before switching the mode, so it holds no earlier order while
        // this request is pending.
        ordersHistoryDetailSubject.onClear()
        workContext = WorkContext.DETAIL
        // The id is narrowed with toInt(), so only ids that fit in 32 bits are sent unchanged. The
        // replies are then interpreted in DETAIL mode by recvOrdersHistory2 and
        // parseOrderOrderFactTrack.
        network.sendOrderReq(orderId.toInt())
    }

    override fun sendOrdersHistoryReq(onDay: Int) {
        workContext = WorkContext.LIST
        // onDay is passed unchanged; the LIST mode set above makes recvOrdersHistory2 publish the
        // whole cache.
        network.sendOrdersHistoryReq(onDay)
    }

    private fun requestOrderOrderFactTrack(orderId: Long) {
        // Called only from recvOrdersHistory2 in DETAIL mode, with the last order id of that
        // message, narrowed to Int.
        network.sendOrderFactTrackReq(orderId.toInt())
    }

    override fun sendPhoneConnectClientAndDriver(orderId: Int) {
        network.sendConnectClientAndDriver(orderId)
    }

    /**
     * Linear scan that returns the position and item of the first order with this id, or null for
     * an empty cache or an unknown id. With duplicate ids only the first is ever found and
     * patched. Decoders call it again after each patch instead of reusing an old pair, because the
     * stored item has been replaced by a copy.
     */
    private fun getOrderHistoryItemById(orderId: Long): Pair<Int, OrderHistoryItem>? {
        if (orders.isNotEmpty()) {
            for (i in orders.indices) {
                val item = orders[i]
                if (item.id == orderId) {
                    return i to item
                }
            }
        }
        return null
    }

    override fun sendGetFiscalOperation(orderId: Long, guid: String, useManualCashboxControl: Boolean) {
        // With manual cashbox control the request goes through cashboxNetwork and carries the
        // guid; otherwise the general network request is used and the guid is not sent.
        if (useManualCashboxControl) {
            cashboxNetwork.sendGetFiscalInfo(orderId.toInt(), guid)
        } else {
            network.sendGetFiscalOperationInfo(orderId.toInt())
        }
    }

    override fun receiveIsOrderHistoryEnabled(inBuffer: ByteArray) {
        // Layout: one flag byte at offset 0, where only 1 means enabled, then a four-byte day
        // count at offset 1.
        val orderHistoryEnabled = inBuffer[0].toInt() == 1
        val orderHistoryDaysLength = ByteaToInt(inBuffer, 1)
        orderHistoryDaysLengthSubject.onNext(orderHistoryDaysLength)

        // Copies the current settings and changes only the enabled flag, so the other settings
        // fields survive this message.
        val orderHistorySettingsSubjectValue = orderHistorySettingsSubject.notNullValue
        val orderHistorySettingsResponse = orderHistorySettingsSubjectValue.copy(isOrderHistoryEnabled = orderHistoryEnabled)
        orderHistorySettingsSubject.onNext(orderHistorySettingsResponse)
    }

    override fun parseOrderOrderFactTrack(inBuffer: ByteArray) {
        // Layout: order id, plan point count, plan points, fact point count, fact points. The id
        // and counts are four bytes each, and each point is two four-byte floats, latitude then
        // longitude.
        var index = 0

        val orderId = ByteaToInt(inBuffer, index)
        // Integer.SIZE is in bits, so the cursor advances 32 / 8 = 4 bytes.
        index += Integer.SIZE / 8

        val planTrackLength = ByteaToInt(inBuffer, index)
        index += Integer.SIZE / 8

        var factTrackLength: Int
        // With a count of zero or less no point bytes are read, so the fact count follows the plan
        // count directly at offset 8. With a plan count of 3, the points take 24 bytes and the
        // fact count sits at offset 32.
        if (planTrackLength > 0) {
            val planTrack = arrayListOf<LatLng>()
            var lat: Float
            var lng: Float
            for (i in 0 until planTrackLength) {
                lat = ByteaToFloat(inBuffer, index)
                index += Float.SIZE_BITS / 8

                lng = ByteaToFloat(inBuffer, index)
                index += Float.SIZE_BITS / 8

                // A point is kept only when both coordinates are nonzero; a single zero coordinate
                // drops it. The cursor has already moved past its eight bytes, so later fields
                // stay aligned.
                if (lat != 0.0f && lng != 0.0f) {
                    planTrack.add(LatLng(lat.toDouble(), lng.toDouble()))
                }
            }
            // If every point was filtered out, or the order id is not cached, the cached route
            // stays as it was instead of becoming an empty list.
            if (planTrack.isNotEmpty()) {
                val pair = getOrderHistoryItemById(orderId.toLong())
                if (pair != null && orders.isNotEmpty()) {
                    orders[pair.first] = pair.second.copy(routeBeforeClientInside = planTrack)
                }
            }
        }
        // Read whether or not plan points were present, since the fact count always follows the
        // plan section.
        factTrackLength = ByteaToInt(inBuffer, index)
        index += Integer.SIZE / 8

        if (factTrackLength > 0) {
            val factTrack = arrayListOf<LatLng>()
            var lat: Float
            var lng: Float
            for (i in 0 until factTrackLength) {
                lat = ByteaToFloat(inBuffer, index)
                index += Float.SIZE_BITS / 8

                lng = ByteaToFloat(inBuffer, index)
                index += Float.SIZE_BITS / 8

                // Same zero-coordinate filter as the plan track.
                if (lat != 0.0f && lng != 0.0f) {
                    factTrack.add(LatLng(lat.toDouble(), lng.toDouble()))
                }
            }
            if (factTrack.isNotEmpty()) {
                val pair = getOrderHistoryItemById(orderId.toLong())
                if (pair != null && orders.isNotEmpty()) {
                    orders[pair.first] = pair.second.copy(routeAfterClientInside = factTrack)
                }
            }
        }
        // Publishes the first cached order, not the entry looked up by orderId. In LIST mode
        // nothing is emitted, and the merged routes show only in a later list publication.
        if (workContext == WorkContext.DETAIL) {
            if (orders.isNotEmpty()) {
                ordersHistoryDetailSubject.onNext(orders[0])
            }
        }
    }

    override fun recvOrdersHistory(inBuffer: ByteArray) {
        var index = 0

        val revision = ByteaToInt(inBuffer, index)
        // Layout: four-byte revision, one-byte order count, then that many records, so the first
        // record starts at offset 5.
        index += Integer.SIZE / 8

        val length = ByteToInt(inBuffer[index])
        index += 1

        val orderList = arrayListOf<OrderHistoryItem>()
        // Each record starts with a four-byte id and a one-byte state. The rest depends on
        // isNewHistorySend, which chooses four-byte or one-byte length prefixes for every string,
        // while numeric fields keep the same widths in both layouts.
        for (i in 0 until length) {
            val id = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val state = inBuffer[index]
            index += 1

            var sourceAddressLength: Int
            var sourceAddress: String? = null

            var destAddressLength: Int
            var destAddress: String? = null

            var distance: Int
            var duration: Int

            var fromTimeLength: Int
            var fromTime: String

            var clientNameLength: Int
            var clientName: String

            var clientPhoneLength: Int
            var clientPhone: String

            var clientNoteLength: Int
            var clientNote: String

            var payTypeId: Int
            var isPayTypeCash: Boolean

            var driverNoteLength: Int
            var driverNote: String

            var totalSumm: Float
            var isNaliPaid: Boolean
            var isCancelled: Boolean
            var isClientRating: Boolean
            var isFixedPrice: Boolean

            var carNameLength: Int
            var carName: String

            // New layout: every string is a four-byte length followed by that many bytes in
            // network.charsetName. A record whose strings are all empty is 59 bytes long.
            if (ServerSettings.isNewHistorySend()) {
                sourceAddressLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                // Only the two addresses have a length check and stay null when their length is 0;
                // the other strings are decoded whatever their length.
                if (sourceAddressLength > 0) {
                    sourceAddress = ByteaToString(inBuffer, index, sourceAddressLength, network.charsetName)
                }
                index += sourceAddressLength

                destAddressLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                if (destAddressLength > 0) {
                    destAddress = ByteaToString(inBuffer, index, destAddressLength, network.charsetName)
                }
                index += destAddressLength

                distance = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                duration = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                fromTimeLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                fromTime = ByteaToString(inBuffer, index, fromTimeLength, network.charsetName)
                index += fromTimeLength

                clientNameLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                clientName = ByteaToString(inBuffer, index, clientNameLength, network.charsetName)
                index += clientNameLength

                clientPhoneLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                clientPhone = ByteaToString(inBuffer, index, clientPhoneLength, network.charsetName)
                index += clientPhoneLength

                clientNoteLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                clientNote = ByteaToString(inBuffer, index, clientNoteLength, network.charsetName)
                index += clientNoteLength

                payTypeId = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                isPayTypeCash = inBuffer[index].toInt() == 1
                // The cursor advances two bytes past the cash flag, and only the first of them is
                // read; both layouts do this.
                index += 2

                driverNoteLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                driverNote = ByteaToString(inBuffer, index, driverNoteLength, network.charsetName)
                index += driverNoteLength

                totalSumm = ByteaToFloat(inBuffer, index)
                index += Float.SIZE_BITS / 8

                // Four one-byte flags in a row, each true only for the value 1.
                isNaliPaid = inBuffer[index].toInt() == 1
                index += 1

                isCancelled = inBuffer[index].toInt() == 1
                index += 1

                isClientRating = inBuffer[index].toInt() == 1
                index += 1

                isFixedPrice = inBuffer[index].toInt() == 1
                index += 1

                carNameLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                carName = ByteaToString(inBuffer, index, carNameLength, network.charsetName)
                index += carNameLength
            } else {
                // Old layout: same field order, but each string length is a single byte, so a
                // record whose strings are all empty is 35 bytes instead of 59.
                sourceAddressLength = ByteToInt(inBuffer[index])
                index += 1

                if (sourceAddressLength > 0) {
                    sourceAddress = ByteaToString(inBuffer, index, sourceAddressLength, network.charsetName)
                }
                index += sourceAddressLength

                destAddressLength = ByteToInt(inBuffer[index])
                index += 1

                if (destAddressLength > 0) {
                    destAddress = ByteaToString(inBuffer, index, destAddressLength, network.charsetName)
                }
                index += destAddressLength

                distance = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                duration = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                fromTimeLength = ByteToInt(inBuffer[index])
                index += 1

                fromTime = ByteaToString(inBuffer, index, fromTimeLength, network.charsetName)
                index += fromTimeLength

                clientNameLength = ByteToInt(inBuffer[index])
                index += 1

                clientName = ByteaToString(inBuffer, index, clientNameLength, network.charsetName)
                index += clientNameLength

                clientPhoneLength = ByteToInt(inBuffer[index])
                index += 1

                clientPhone = ByteaToString(inBuffer, index, clientPhoneLength, network.charsetName)
                index += clientPhoneLength

                clientNoteLength = ByteToInt(inBuffer[index])
                index += 1

                clientNote = ByteaToString(inBuffer, index, clientNoteLength, network.charsetName)
                index += clientNoteLength

                payTypeId = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                isPayTypeCash = inBuffer[index].toInt() == 1
                index += 2

                driverNoteLength = ByteToInt(inBuffer[index])
                index += 1

                driverNote = ByteaToString(inBuffer, index, driverNoteLength, network.charsetName)
                index += driverNoteLength

                totalSumm = ByteaToFloat(inBuffer, index)
                index += Float.SIZE_BITS / 8

                isNaliPaid = inBuffer[index].toInt() == 1
                index += 1

                isCancelled = inBuffer[index].toInt() == 1
                index += 1

                isClientRating = inBuffer[index].toInt() == 1
                index += 1

                isFixedPrice = inBuffer[index].toInt() == 1
                index += 1

                carNameLength = ByteToInt(inBuffer[index])
                index += 1

                carName = ByteaToString(inBuffer, index, carNameLength, network.charsetName)
                index += carNameLength
            }

            // Built positionally, so the argument order must match OrderHistoryItem's constructor.
            // Fields that only the later messages fill are not passed here.
            val orderHistoryItem =
                OrderHistoryItem(
                    id.toLong(),
                    state,
                    totalSumm,
                    sourceAddress,
                    destAddress,
                    distance,
                    duration,
                    fromTime,
                    clientName,
                    clientPhone,
                    clientNote,
                    payTypeId,
                    isPayTypeCash,
                    driverNote,
                    isNaliPaid,
                    isCancelled,
                    isClientRating,
                    isFixedPrice,
                    carName
                )
            orderList.add(orderHistoryItem)
        }
        // The cache is replaced only after every record is decoded, so if decoding throws partway
        // the previous cache stays. Nothing is published here; recvOrdersHistory2 does that.
        orders.clear()
        orders.addAll(orderList)
    }

    override fun recvOrdersHistory3(inBuffer: ByteArray) {
        var index = 0

        // Layout: one-byte count, then per order a four-byte id and five floats (sum, bonus,
        // commission, parking, tips). Each record is 24 bytes, so record i starts at offset 1 + 24
        // * i.
        val length = ByteToInt(inBuffer[index])
        index += 1

        for (i in 0 until length) {
            val id = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val resSumm = ByteaToFloat(inBuffer, index)
            index += Float.SIZE_BITS / 8

            val resBonus = ByteaToFloat(inBuffer, index)
            index += Float.SIZE_BITS / 8

            val resComission = ByteaToFloat(inBuffer, index)
            index += Float.SIZE_BITS / 8

            val resParking = ByteaToFloat(inBuffer, index)
            index += Float.SIZE_BITS / 8

            val resTips = ByteaToFloat(inBuffer, index)
            index += Float.SIZE_BITS / 8

            var additionalOperSum = 0f
            // Derived only when the sum is nonzero and the server setting is off. For sum 500,
            // commission 50, parking 20 and tips 30, the value is 500 - 50 - 20 - 30 = 400.
            if (resSumm != 0f && !ServerSettings.getUseAdditionalOperSumForHistory()) {
                additionalOperSum = resSumm - resComission - resParking - resTips
                LogUtils.debug("additionalOperSum == $additionalOperSum")
            }


            var pair = getOrderHistoryItemById(id.toLong())
            if (pair != null && orders.isNotEmpty()) {
                orders[pair.first] = pair.second.copy(
                    resSumm = resSumm,
                    resBonus = resBonus,
                    resComission = resComission,
                    resParking = resParking,
                    resTips = resTips
                )
            }
            // Looks the order up again because the copy above replaced the cached item. A zero
            // result is not stored, so the field keeps its earlier value. recvOrdersHistory6 also
            // writes additionalOperSum from the wire, and whichever of the two runs later decides
            // the value.
            if (!ServerSettings.getUseAdditionalOperSumForHistory() && additionalOperSum != 0f) {
                pair = getOrderHistoryItemById(id.toLong())
                if (pair != null && orders.isNotEmpty()) {
                    orders[pair.first] = pair.second.copy(
                        additionalOperSum = additionalOperSum
                    )
                }
            }
        }
    }

    override fun recvOrdersHistory4(inBuffer: ByteArray) {
        var index = 0

        // Layout: one-byte count, then eight bytes per order, a four-byte id followed by a
        // four-byte rating.
        val length = ByteToInt(inBuffer[index])
        index += 1

        for (i in 0 until length) {
            val id = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val rate = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val pair = getOrderHistoryItemById(id.toLong())
            if (pair != null && orders.isNotEmpty()) {
                orders[pair.first] = pair.second.copy(driverFeedbackRating = rate)
            }
        }
    }

    override fun recvOrdersHistory5(inBuffer: ByteArray) {
        var index = 0

        // Layout per order: four-byte id, two four-byte ratings, then a four-byte length and that
        // many bytes of feedback text.
        val length = ByteToInt(inBuffer[index])
        index += 1

        for (i in 0 until length) {
            val id = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val rateRep1 = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8
            val rateRep2 = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8
            val rateRep3Length = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8
            val rateRep3 = ByteaToString(inBuffer, index, rateRep3Length, network.charsetName)
            index += rateRep3Length

            val pair = getOrderHistoryItemById(id.toLong())
            if (pair != null && orders.isNotEmpty()) {
                orders[pair.first] = pair.second.copy(
                    rateRep1 = rateRep1,
                    rateRep2 = rateRep2,
                    driverFeedbackText = rateRep3
                )
            }
        }
    }

    override fun recvOrdersHistory6(inBuffer: ByteArray, size: Int) {
        var index = 0
        // The message holds several sections, each repeating the id for every one of ordersCount
        // orders, so every section must be read in full even for ids missing from the cache. The
        // fixed part is 1 + 36 * ordersCount bytes. For 2 orders that is 1 + 10 + 32 + 10 + 10 +
        // 10 = 73, and with a size of 73 decoding stops there.
        val ordersCount = ByteToInt(inBuffer[index])
        index += 1

        for (i in 0 until ordersCount) {
            // First section: per order a four-byte id and a one-byte flag, five bytes each.
            val id = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val usedSpectrade = inBuffer[index].toInt() == 1
            index += 1

            val pair = getOrderHistoryItemById(id.toLong())
            if (pair != null) {
                if (orders.isNotEmpty()) {
                    orders[pair.first] = pair.second.copy(usedSpectrade = usedSpectrade)
                }
            }
        }

        for (i in 0 until ordersCount) {
            val id = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            // These three values are four-byte integers and are stored as integers, not turned
            // into booleans.
            val isStandbyStart = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val isSlip = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val alreadySeated = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val pair = getOrderHistoryItemById(id.toLong())
            if (pair != null) {
                if (orders.isNotEmpty()) {
                    orders[pair.first] = pair.second.copy(
                        isStandbyStart = isStandbyStart,
                        isSlip = isSlip,
                        alreadySeated = alreadySeated
                    )
                }
            }
        }

        for (i in 0 until ordersCount) {
            val id = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val fromCallcenter = inBuffer[index].toInt() == 1
            index += 1

            val pair = getOrderHistoryItemById(id.toLong())
            if (pair != null) {
                if (orders.isNotEmpty()) {
                    orders[pair.first] = pair.second.copy(
                        fromCallcenter = fromCallcenter
                    )
                }
            }
        }

        for (i in 0 until ordersCount) {
            val id = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val isPreorder = inBuffer[index].toInt() == 1
            index += 1

            val pair = getOrderHistoryItemById(id.toLong())
            if (pair != null) {
                if (orders.isNotEmpty()) {
                    orders[pair.first] = pair.second.copy(
                        isPrior = isPreorder
                    )
                }
            }
        }

        for (i in 0 until ordersCount) {
            val id = ByteaToInt(inBuffer, index)
            index += Integer.SIZE / 8

            val isMarked = inBuffer[index].toInt() == 1
            index += 1

            val pair = getOrderHistoryItemById(id.toLong())
            if (pair != null) {
                if (orders.isNotEmpty()) {
                    orders[pair.first] = pair.second.copy(
                        isMarked = isMarked
                    )
                }
            }
        }

        // Checks the cursor against the passed size rather than inBuffer.size. Each optional
        // section is read only when bytes remain after the one before it.
        if (index < size) {
            for (i in 0 until ordersCount) {
                val id = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val predvRate = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val safeCredit = inBuffer[index].toInt() == 1
                index += 1

                val isPreorderTravel = inBuffer[index].toInt() == 1
                index += 1

                val canPrintTicket = inBuffer[index].toInt() == 1
                index += 1

                val hasTrailer = inBuffer[index].toInt() == 1
                index += 1

                val customerIdLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val customerId = ByteaToString(inBuffer, index, customerIdLength, network.charsetName)
                index += customerIdLength

                val customerSourceLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val customerSource = ByteaToString(inBuffer, index, customerSourceLength, network.charsetName)
                index += customerSourceLength

                val customerPaymentIdLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val customerPaymentId = ByteaToString(inBuffer, index, customerPaymentIdLength, network.charsetName)
                index += customerPaymentIdLength

                val mainOrderId = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val childOrderId = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val hasPredArriveTime = ByteaToFloat(inBuffer, index)
                index += Float.SIZE_BITS / 8

                val predArriveTime = ByteaToFloat(inBuffer, index)
                index += Float.SIZE_BITS / 8

                val additionalOperSum = ByteaToFloat(inBuffer, index)
                index += Float.SIZE_BITS / 8

                val documentNumberLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val documentNumber = ByteaToString(inBuffer, index, documentNumberLength, network.charsetName)
                index += documentNumberLength

                // Read as a four-byte integer and stored as a float in the copy below.
                val bonusSum = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val stopNamesCount = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val stopNamesList = arrayListOf<String>()
                for (j in 0 until stopNamesCount) {
                    val stopNameLength = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    val stopName = ByteaToString(inBuffer, index, stopNameLength, network.charsetName)
                    index += stopNameLength

                    stopNamesList.add(stopName)
                }

                // Count of coordinate pairs. Each pair is two floats kept as they are, without the
                // zero filter used for tracks.
                val corPntArray =  ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val corPntList = arrayListOf<ZoneLatLng>()
                for (j in 0 until corPntArray) {
                    val latitude = ByteaToFloat(inBuffer, index)
                    index += Float.SIZE_BITS / 8

                    val longitude = ByteaToFloat(inBuffer, index)
                    index += Float.SIZE_BITS / 8

                    corPntList.add(ZoneLatLng(latitude, longitude))
                }

                // First point is the departure, last is the arrival, the rest are named stops
                val stopList = arrayListOf<OrderHistoryAddress>()
                // With one point only the departure is built, because j == 0 is tested first. With
                // four points, the middle two take stopNamesList[0] and stopNamesList[1]. A
                // missing stop name becomes an empty string, and entries for which isEmpty() is
                // true are left out.
                for (j in 0 until corPntArray) {
                    if (j == 0) {
                        // Departure and arrival names come from the cached order's addresses, so
                        // an id missing from the cache gives empty names.
                        val stopParams = getOrderHistoryItemById(id.toLong())
                        val address = OrderHistoryAddress(
                            name = stopParams?.second?.sourceAddress.orEmpty(),
                            coordinates = corPntList[j],
                            type = OrderHistoryAddress.AddressType.DEPARTURE
                        )
                        if (!address.isEmpty()) {
                            stopList.add(address)
                        }
                    } else if (j == corPntArray -1) {
                        val stopParams = getOrderHistoryItemById(id.toLong())
                        val address = OrderHistoryAddress(
                            name = stopParams?.second?.destAddress.orEmpty(),
                            coordinates = corPntList[j],
                            type = OrderHistoryAddress.AddressType.ARRIVAL
                        )
                        if (!address.isEmpty()) {
                            stopList.add(address)
                        }
                    } else {
                        val address = OrderHistoryAddress(
                            name = stopNamesList.getOrNull(j - 1).orEmpty(),
                            coordinates = corPntList[j],
                            type = OrderHistoryAddress.AddressType.STOP
                        )
                        if (!address.isEmpty()) {
                            stopList.add(address)
                        }
                    }
                }

                val orderHistoryAttributeList = arrayListOf<OrderHistoryAttribute>()
                // Each attribute is a four-byte tag, a flag byte, an eight-byte double and a
                // length-prefixed string, which is 17 bytes plus the string.
                val jsonArrayLength = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8
                for (j in 0 until jsonArrayLength) {
                    val tag = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    val boolValue = inBuffer[index].toInt() == 1
                    index += 1

                    val doubleValue = ByteaToDouble(inBuffer, index)
                    index += Double.SIZE_BITS / 8

                    val strValueLength = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    val strValue = ByteaToString(inBuffer, index, strValueLength, network.charsetName)
                    index += strValueLength

                    val orderHistoryAttribute = OrderHistoryAttribute(
                        id = tag,
                        boolValue = boolValue,
                        numValue = doubleValue,
                        strValue = strValue
                    )

                    orderHistoryAttributeList.add(orderHistoryAttribute)
                }

                // One copy sets all the extended fields together, including the stops and
                // attributes built above. An unknown id discards them, but the cursor has already
                // moved past their bytes.
                val pair = getOrderHistoryItemById(id.toLong())
                if (pair != null) {
                    if (orders.isNotEmpty()) {
                        orders[pair.first] = pair.second.copy(
                            predvRate = predvRate,
                            safeCredit = safeCredit,
                            isPreorderTravel = isPreorderTravel,
                            canPrintTicket = canPrintTicket,
                            hasTrailer = hasTrailer,
                            customerId = customerId,
                            customerSource = customerSource,
                            customerPaymentId = customerPaymentId,
                            mainOrderId = mainOrderId,
                            childOrderId = childOrderId,
                            hasPredArriveTime = hasPredArriveTime,
                            predArriveTime = predArriveTime,
                            additionalOperSum = additionalOperSum,
                            documentNumber = documentNumber,
                            bonusSum = bonusSum.toFloat(),
                            addrsAndCoords = stopList,
                            orderAttributes = orderHistoryAttributeList
                        )
                    }
                }
            }

            // Combined-order section, read whenever the extended block was read. Per order it
            // holds an id, a one-byte kind converted by fromInt, a four-byte priority and a
            // length-prefixed list of four-byte order ids.
            for (i in 0 until ordersCount) {
                val id = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val combinedKind = OrderHistoryItem.CombinedKind.fromInt(inBuffer[index].toInt())
                index += 1

                val priority = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val length = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                // A zero length stores null rather than an empty list, so combinedOrderPartsIds is
                // cleared for that order.
                val orderIds = if (length > 0) arrayListOf<Int>() else null
                for (i in 0 until length) {
                    val orderId = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    orderIds?.add(orderId)
                }

                val pair = getOrderHistoryItemById(id.toLong())
                if (pair != null) {
                    if (orders.isNotEmpty()) {
                        orders[pair.first] = pair.second.copy(
                            combinedKind = combinedKind,
                            priority = priority,
                            combinedOrderPartsIds = orderIds
                        )
                    }
                }
            }

            for (i in 0 until ordersCount) {
                val id = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val length = ByteaToInt(inBuffer, index)
                index += Integer.SIZE / 8

                val orderIds = if (length > 0) arrayListOf<Int>() else null
                for (i in 0 until length) {
                    val orderId = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    orderIds?.add(orderId)
                }

                // Unlike the section above, a zero length leaves waitingOrders as it was.
                if (orderIds != null) {
                    val pair = getOrderHistoryItemById(id.toLong())
                    if (pair != null) {
                        if (orders.isNotEmpty()) {
                            orders[pair.first] = pair.second.copy(
                                waitingOrders = orderIds
                            )
                        }
                    }
                }
            }

            // The last four sections are each guarded by their own check, so a shorter reply
            // simply ends after any one of them.
            if (index < size) {
                for (i in 0 until ordersCount) {
                    val id = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    val combinedOrdersCalcType =
                        OrderHistoryItem.CombinedOrdersCalcType.fromInt(inBuffer[index].toInt())
                    index += 1

                    val pair = getOrderHistoryItemById(id.toLong())
                    if (pair != null) {
                        if (orders.isNotEmpty()) {
                            orders[pair.first] = pair.second.copy(
                                combinedOrdersCalcType = combinedOrdersCalcType
                            )
                        }
                    }
                }
            }

            if (index < size) {
                for (i in 0 until ordersCount) {
                    val id = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    val extNumLength = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    val extNum = ByteaToString(inBuffer, index, extNumLength, network.charsetName)
                    index += extNumLength

                    val pair = getOrderHistoryItemById(id.toLong())
                    if (pair != null) {
                        if (orders.isNotEmpty()) {
                            orders[pair.first] = pair.second.copy(
                                extNum = extNum
                            )
                        }
                    }
                }
            }

            // Per-order string block that is read only to move past it
            if (index < size) {
                // Each entry is a four-byte value, a four-byte length and that many bytes.
                for (i in 0 until ordersCount) {
                    ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    val dataLength = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    ByteaToString(inBuffer, index, dataLength, network.charsetName)
                    index += dataLength
                }
            }

            if (index < size) {
                // Per order a four-byte id and one flag byte, where only 1 marks an existing
                // fiscal operation.
                for (i in 0 until ordersCount) {
                    val id = ByteaToInt(inBuffer, index)
                    index += Integer.SIZE / 8

                    val hasFiscalOperation = inBuffer[index].toInt() == 1
                    index += 1

                    LogUtils.debug("hasFiscalOperation == $hasFiscalOperation ordeer = $id")

                    val pair = getOrderHistoryItemById(id.toLong())
                    if (pair != null) {
                        if (orders.isNotEmpty()) {
                            orders[pair.first] = pair.second.copy(
                                hasFiscalOperation = hasFiscalOperation
                            )
                        }
                    }
                }
            }
        }
    }

    override fun recvOrdersHistory2(inBuffer: ByteArray) {
        var index = 0

        // Layout: one-byte count, then six bytes per order (four-byte id, state byte, flag byte).
        // After that come five-byte id and chat-flag pairs up to the end of the array.
        val length = ByteToInt(inBuffer[index])
        index += 1

        // Declared outside the loop so that afterwards id holds the last order's id, which the
        // DETAIL branch below uses. It stays 0 when the count is 0.
        var id = 0L
        var state: Byte?
        var flag: Boolean
        for (i in 0 until length) {
            id = ByteaToInt(inBuffer, index).toLong()
            index += Integer.SIZE / 8

            state = inBuffer[index]
            index += 1

            // isCreatedByDriver is true when the byte is 0, the opposite of how the other flags in
            // these messages are read.
            flag = inBuffer[index].toInt() == 0
            index += 1

            val pair = getOrderHistoryItemById(id)
            if (pair != null && orders.isNotEmpty()) {
                orders[pair.first] = pair.second.copy(systemState = state, isCreatedByDriver = flag)
            }
        }

        // Per order id, whether the order has a chat with its client (the chat button of the detail)
        while (index < inBuffer.size) {
            // The loop is bounded by inBuffer.size rather than a passed size. A pair for an
            // unknown id is skipped, but the cursor still advances past its flag byte.
            val pair = getOrderHistoryItemById(ByteaToInt(inBuffer, index).toLong())
            index += Integer.SIZE / 8

            if (pair != null && orders.isNotEmpty()) {
                orders[pair.first] = pair.second.copy(hasChatMessages = inBuffer[index].toInt() == 1)
            }
            index += 1
        }

        // Last step of a reply set. Everything merged into orders so far reaches observers here,
        // as a copied list in LIST mode.
        if (workContext == WorkContext.LIST) {
            ordersHistoryListSubject.onNext(orders.toList())
        } else if (workContext == WorkContext.DETAIL) {
            // In DETAIL mode the answer is the last order decoded in this message: its cached
            // entry is emitted and its tracks are requested. If id is 0 or less, an item with id 0
            // is emitted instead, which differs from the initial placeholder with id -1.
            if (id > 0) {
                val pair = getOrderHistoryItemById(id)
                if (pair != null) {
                    ordersHistoryDetailSubject.onNext(pair.second)
                }
                // Sent even when the id is missing from the cache, so the track request does not
                // depend on the lookup above.
                requestOrderOrderFactTrack(id)
            } else {
                ordersHistoryDetailSubject.onNext(OrderHistoryItem(id = 0L))
            }
        }
    }
}

/** Which answer the order history messages are for: the list of a day or one order asked by id. */
private enum class WorkContext { LIST, DETAIL }
