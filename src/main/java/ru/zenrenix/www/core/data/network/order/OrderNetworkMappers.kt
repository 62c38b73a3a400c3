/*
 * Turns the values decoded from one order record into a change on an OrderResponse. Each mapper
 * keeps the values given to its constructor and, when invoked, gives back the order with those
 * fields set, built by copy or as a fresh OrderResponse, without changing the order passed in.
 * When mappers are applied one after another, the later one wins where two write the same field.
 * The reset mappers rebuild the order from defaults, and the combined part mappers change one part
 * of a combined order. LeaseContractMapper reads a byte and advances an offset it shares with its
 * caller. The filters and the accept result function serve RxJava streams that wait on server
 * answers.
 */
package ru.zenrenix.www.core.data.network.order

import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlin.jvm.internal.Ref
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus
import ru.zenrenix.www.core.presentation.extensions.replace

/**
 * The changes that OrderNetworkImpl's packet handlers apply to an order: each takes the values read
 * from one record and gives the order with them set. The parking and the current order take the
 * same change, so each Current name stands for its Parking class.
 */
typealias OrderMapper = (OrderResponse) -> OrderResponse

/**
 * Only the status changes here; statusDate and orderState keep their earlier values, unlike
 * ReceiveOrderInfo20ParkingMapper, which sets all three.
 */
class CurrentOrderStatusMapper(private val status: OrderStateResponse) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(status = status)
}

/**
 * toInt keeps the low 32 bits of the Long, so a value beyond the Int range wraps: 4294967297
 * becomes 1 and 2147483648 becomes -2147483648.
 */
class DriverTimeToStartAddressMapper(private val timeToStart: Long) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(timeToStartAddress = timeToStart.toInt())
}

class WaitingOrderResultMapper(private val startDate: LocalDateTime) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(startWaitDate = startDate)
}

/**
 * It holds no values of its own, so one shared object serves every order; it only ever sets the
 * flag to true, never back to false.
 */
object IsOrderConfirmedMapper : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(isConfirmedInMyQueue = true)
}

class ParkingOrderInfo1Mapper(private val positionNumber: Int) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(parkingPositionNumber = positionNumber)
}

/**
 * Unlike ParkingOrderInfo1Mapper, this also overwrites orderId, so the order takes its id from the
 * record.
 */
class CurrentOrderInfo1Mapper(private val orderId: Int, private val parkingOrderPositionNumber: Int) : OrderMapper {
    override fun invoke(order: OrderResponse) =
        order.copy(orderId = orderId, parkingPositionNumber = parkingOrderPositionNumber)
}

/** An order locked for this driver cannot be taken by him. */
class ParkingOrderInfo2Mapper(private val lockedForMe: Boolean) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(isCanGetOrder = !lockedForMe)
}
typealias CurrentOrderInfo2Mapper = ParkingOrderInfo2Mapper

class ParkingOrderLastInfoMapper(private val accepted: Boolean) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(driverSentOrderAcceptRequest = accepted)
}
typealias CurrentOrderLastInfoMapper = ParkingOrderLastInfoMapper

/** orderTime is in epoch milliseconds; rawState is the server's own code of the state. */
class ReceiveOrderInfo20ParkingMapper(
    private val status: OrderStateResponse,
    private val orderTime: Long,
    private val rawState: Int
) : OrderMapper {
    /**
     * orderTime is read in the device's default time zone: 3600000 ms gives 1970-01-01T01:00 on a
     * UTC device and 04:00 on a UTC+3 one, so the stored statusDate depends on the device zone.
     */
    override fun invoke(order: OrderResponse) = order.copy(
        status = status,
        statusDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(orderTime), ZoneId.systemDefault()),
        orderState = rawState
    )
}
typealias ReceiveOrderInfo20CurrentMapper = ReceiveOrderInfo20ParkingMapper

class ReceiveOrderInfo21ParkingMapper(
    private val smsStatus: OrderClientSmsStatusResponse,
    private val callStatus: OrderClientCallStatusResponse
) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(smsStatus = smsStatus, callStatus = callStatus)
}
typealias ReceiveOrderInfo21CurrentMapper = ReceiveOrderInfo21ParkingMapper

class ReceiveOrderInfo22ParkingMapper(private val dispatchTime: LocalDateTime) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(firstRequestAcceptedTime = dispatchTime)
}
typealias ReceiveOrderInfo22CurrentMapper = ReceiveOrderInfo22ParkingMapper

class ReceiveOrderInfo23ParkingMapper(private val isClientInside: Boolean) : OrderMapper {
    /**
     * A false flag returns the same order untouched, so a status already set to CLIENT_INSIDE is
     * not reverted by it.
     */
    override fun invoke(order: OrderResponse) =
        if (isClientInside) order.copy(status = OrderStateResponse.CLIENT_INSIDE) else order
}
typealias ReceiveOrderInfo23CurrentMapper = ReceiveOrderInfo23ParkingMapper

class ReceiveOrderInfo24ParkingMapper(private val isStops: Boolean, private val sumStops: Float) : OrderMapper {
    /**
     * stopsSum is stored even when isStops is false.
     */
    override fun invoke(order: OrderResponse) = order.copy(isUsedStopsSum = isStops, stopsSum = sumStops)
}
typealias ReceiveOrderInfo24CurrentMapper = ReceiveOrderInfo24ParkingMapper

class ReceiveOrderInfo25ParkingMapper(private val usePaySystems: Boolean) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(isUsedBankCardPay = usePaySystems)
}
typealias ReceiveOrderInfo25CurrentMapper = ReceiveOrderInfo25ParkingMapper

class ReceiveOrderInfo25ParkingPaymentMapper(private val paymentSystem: OrderPaymentSystemResponse) : OrderMapper {
    /**
     * isUsedQrCodePay follows the payment system and is true only for QR_CODE, so a later
     * BANK_CARD record clears a QR flag set earlier.
     */
    override fun invoke(order: OrderResponse) = order.copy(
        paymentSystem = paymentSystem,
        isUsedQrCodePay = paymentSystem == OrderPaymentSystemResponse.QR_CODE
    )
}
typealias ReceiveOrderInfo25CurrentPaymentMapper = ReceiveOrderInfo25ParkingPaymentMapper

/** Of the client record the order keeps the name and the custom data. */
class ReceiveOrderInfo26ParkingMapper(
    bUseTaximeter: Boolean,
    private val customDataJson: String,
    clientPhoto: Float,
    bAutorun: Boolean,
    clientLogin: String,
    private val clientName: String,
    inputDataJson: String,
    clientCalltaxi: String
) : OrderMapper {
    /**
     * customData is also written by ReceiveOrderInfo28ParkingMapper; of the two, whichever is
     * applied later decides the value.
     */
    override fun invoke(order: OrderResponse) = order.copy(clientName = clientName, customData = customDataJson)
}
typealias ReceiveOrderInfo26CurrentMapper = ReceiveOrderInfo26ParkingMapper

class ReceiveOrderInfo27ParkingMapper(private val externalTime: Int) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(externalTime = externalTime)
}
typealias ReceiveOrderInfo27CurrentMapper = ReceiveOrderInfo27ParkingMapper

class ReceiveOrderInfo28ParkingMapper(private val customDataJ: String) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(customData = customDataJ)
}
typealias ReceiveOrderInfo28CurrentMapper = ReceiveOrderInfo28ParkingMapper

class ReceiveOrderInfo29ParkingMapper(private val postTime: Int, private val useAom: Boolean) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(postTime = postTime, isUsedAom = useAom)
}

/** Clears the tariff flag before the record's own flag is applied. */
object ReceiveOrderInfo30Mapper1 : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(tariffFlag = 0)
}

/**
 * The record's value replaces the whole flag rather than being combined with it: an order with
 * flag 5 given 2 ends with 2.
 */
class ReceiveOrderInfo30ParkingMapper(private val tariffFlag: Int) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(tariffFlag = tariffFlag)
}
typealias ReceiveOrderInfo30CurrentMapper = ReceiveOrderInfo30ParkingMapper

class ReceiveOrderInfo31FloatParkingMapper(private val orderRate: Float) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(orderRate = orderRate)
}
typealias ReceiveOrderInfo31FloatCurrentMapper = ReceiveOrderInfo31FloatParkingMapper

class ReceiveOrderInfo31FlagParkingMapper(private val isUpdated: Boolean) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(isOrderRateUpdated = isUpdated)
}
typealias ReceiveOrderInfo31FlagCurrentMapper = ReceiveOrderInfo31FlagParkingMapper

class ReceiveOrderInfo32ParkingMapper(private val trafficJamJson: String) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(trafficJamJson = trafficJamJson)
}
typealias ReceiveOrderInfo32CurrentMapper = ReceiveOrderInfo32ParkingMapper

class OrderNameMapper(private val orderName: String) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(orderName = orderName)
}
typealias OrderNameCurrentMapper = OrderNameMapper

/** Packet 36: the order's cost is fixed. */
class OrderFlagMapper(private val costFreeze: Boolean) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(costFreeze = costFreeze)
}
typealias OrderFlagCurrentMapper = OrderFlagMapper

/** Packet 38: the id of the order's tariff plan. */
class OrderFloatMapper(private val tariffPlan: Float) : OrderMapper {
    /**
     * toInt drops the fraction toward zero, so 12.9 gives tariff 12 and -0.5 gives 0; NaN also
     * gives 0.
     */
    override fun invoke(order: OrderResponse) = order.copy(tariffId = tariffPlan.toInt())
}
typealias OrderFloatCurrentMapper = OrderFloatMapper

class OrderNameTimeMapper(private val flags: Int, private val options: Int, private val clientDescription: String) : OrderMapper {
    override fun invoke(order: OrderResponse) =
        order.copy(orderFlags = flags, orderOptions = options, clientInfo = clientDescription)
}
typealias OrderNameTimeCurrentMapper = OrderNameTimeMapper

/**
 * Replaces the whole list; DoubleAttributeMapper changes entries of whatever list is set, so its
 * index refers to positions in the list given here.
 */
class AttributesMapper(private val attributes: List<OrderAttributeResponse>) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(attributes = attributes)
}
typealias AttributesCurrentMapper = AttributesMapper

/** Sets the double value of the order's attribute at index; an index past the list changes nothing. */
class DoubleAttributeMapper(private val index: Int, private val doubleValue: Double) : OrderMapper {
    /**
     * Matching is by position: with three attributes, index 1 sets the second one, and index 3 or
     * -1 leaves all three as they were, though a new list is still built.
     */
    override fun invoke(order: OrderResponse) = order.copy(
        attributes = order.attributes.mapIndexed { i, attribute ->
            if (i == index) attribute.copy(doubleValue = doubleValue) else attribute
        }
    )
}
typealias DoubleAttributeCurrentMapper = DoubleAttributeMapper

class OrderStatusMapper(private val clientStatus: String) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(clientStatus = clientStatus)
}
typealias OrderStatusCurrentMapper = OrderStatusMapper

class OrderSwitchMapper(private val isRadioChoice: Boolean) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(isRadioChoice = isRadioChoice)
}
typealias OrderSwitchCurrentMapper = OrderSwitchMapper

/** Packet 43: the server resets what it sent of the order; only its id stays. */
object OrderResetParkingMapper : OrderMapper {
    /**
     * Every field but orderId goes back to its OrderResponse constructor default.
     */
    override fun invoke(order: OrderResponse) = OrderResponse(orderId = order.orderId)
}

/**
 * Keeps status as well as orderId, so the current order keeps its state across the reset, while
 * the parking variant loses it.
 */
object OrderResetCurrentMapper : OrderMapper {
    override fun invoke(order: OrderResponse) = OrderResponse(orderId = order.orderId, status = order.status)
}

class RouteMapper(private val routePoints: List<WayPoint>) : OrderMapper {
    override fun invoke(order: OrderResponse) = order.copy(routeWayPoints = routePoints)
}
typealias RouteCurrentMapper = RouteMapper

/**
 * The extra info of one part of a combined order, set on that part of the order.
 * waitingStartTime is epoch seconds on a parking order and a date on the current one.
 */
open class CombinedPartMapper(
    private val part: OrderPartResponse,
    private val paymentSystem: Int,
    private val autoPaymentStatus: Int,
    private val taximeterState: Int,
    private val isLeaseContractUsed: Boolean,
    private val qrCode: String,
    private val startWaitDate: LocalDateTime?
) : OrderMapper {
    /**
     * Hands combineOrderParts to the replace extension with a match on the part's orderId and a
     * builder that copies the matched part with this record's values; the order's own fields are
     * left as they were.
     */
    override fun invoke(order: OrderResponse) = order.copy(
        combineOrderParts = order.combineOrderParts.replace({ it.orderId == part.orderId }) {
            // paymentSystem is taken as an ordinal of OrderPaymentSystemResponse: 4 gives QR_CODE,
            // while 5 or -1 falls back to UNKNOWN. A null startWaitDate keeps the part's previous
            // date.
            it.copy(
                taximeterState = taximeterState,
                autoPaymentStatus = BillAutoPayStatus.value(autoPaymentStatus),
                paymentSystem = OrderPaymentSystemResponse.values().getOrNull(paymentSystem)
                    ?: OrderPaymentSystemResponse.UNKNOWN,
                useLeaseContract = isLeaseContractUsed,
                qrCode = qrCode,
                startWaitDate = startWaitDate ?: it.startWaitDate
            )
        }
    )
}

/**
 * waitingStartTime is epoch seconds read in the device zone, so 60 gives 1970-01-01T00:01 on a UTC
 * device. A value of 0 becomes LocalDateTime.MIN rather than null, so it overwrites the part's
 * date instead of keeping it.
 */
class CombinedParkingPartMapper(
    part: OrderPartResponse, orderFlags: Int, paymentSystem: Int, qrCodeStatus: Byte, autoPaymentStatus: Int,
    waitingStartTime: Int, taximeterState: Int, orderName: String, orderFormat: Boolean, isLeaseContractUsed: Boolean,
    paymentSystemFlag: Boolean, isCancelOrderAllowed: Boolean, qrCodeType: String, crm301OverloadStatus: Int, qrCode: String
) : CombinedPartMapper(
    part, paymentSystem, autoPaymentStatus, taximeterState, isLeaseContractUsed, qrCode,
    if (waitingStartTime == 0) LocalDateTime.MIN
    else LocalDateTime.ofInstant(Instant.ofEpochSecond(waitingStartTime.toLong()), ZoneId.systemDefault())
)

/**
 * waitingStartTime is non-null here, so it always replaces the part's date.
 */
class CombinedCurrentPartMapper(
    part: OrderPartResponse, orderFlags: Int, paymentSystem: Int, qrCodeStatus: Byte, autoPaymentStatus: Int,
    taximeterState: Int, waitingStartTime: LocalDateTime, orderName: String, orderFormat: Boolean, isLeaseContractUsed: Boolean,
    paymentSystemFlag: Boolean, isCancelOrderAllowed: Boolean, qrCodeType: String, crm301OverloadStatus: Int, qrCode: String
) : CombinedPartMapper(part, paymentSystem, autoPaymentStatus, taximeterState, isLeaseContractUsed, qrCode, waitingStartTime)

/** Reads the lease-contract flag byte at offset and moves the offset past it. */
class LeaseContractMapper(private val inBuffer: ByteArray, private val offset: Ref.IntRef) : OrderMapper {
    override fun invoke(order: OrderResponse): OrderResponse {
        // Only a byte equal to 1 counts as true; 0, 2 and -1 all give false. An offset at or past
        // the end of the buffer throws ArrayIndexOutOfBoundsException.
        val useLeaseContract = inBuffer[offset.element].toInt() == 1
        // The offset is a shared reference, so the caller's next read starts after this byte. The
        // read and the move happen at invoke time, so each invoke moves on by one more byte, and
        // the buffer must still hold the packet at that point.
        offset.element += 1
        return order.copy(useLeaseContract = useLeaseContract)
    }
}

/** A combined order creation is passed on only once the server named both orders. */
object CombinedOrderCreationFilter : Predicate<CombinedOrderCreation> {
    /**
     * Both ids must be positive: (5, 0) and (0, 7) are held back, while (5, 7) passes.
     */
    override fun test(creation: CombinedOrderCreation) = creation.currentOrderId > 0 && creation.orderPartId > 0
}

/** A delayed accept succeeded once the order is back among those the driver sent a request for. */
fun acceptOrderDelayedFilter(orderId: Int): (Set<Int>) -> Boolean = { orderIds -> orderId in orderIds }

/**
 * Passes only a confirmation whose id equals the captured orderId.
 */
fun getPreOrderConfirmFilter(orderId: Int): (Int) -> Boolean = { confirmedId -> confirmedId == orderId }

fun inQueueOrderConfirmFilter(orderId: Int): (Int) -> Boolean = { confirmedId -> confirmedId == orderId }

/** A refused accept ends the waiting call with the reason the server gave. */
private fun acceptResultMapper() = Function<OrderAcceptResult, OrderAcceptResult> { result ->
    if (result is OrderAcceptResult.OrderAcceptFailure) throw result.error
    // Any other result passes through unchanged; a throw inside an RxJava Function makes the
    // stream end with that error instead of emitting.
    result
}

/**
 * This function and the two below each build a new instance of the same function, so all three
 * treat results alike.
 */
fun acceptOrderResultMapper() = acceptResultMapper()

fun acceptCurrentOrderResultMapper() = acceptResultMapper()

fun getPreOrderResultMapper() = acceptResultMapper()
