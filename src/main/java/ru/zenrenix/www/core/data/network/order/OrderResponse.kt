package ru.zenrenix.www.core.data.network.order

import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.WayPoint

/**
 * Every property has a default, so an instance can be built from any subset of fields. Unset dates
 * hold LocalDateTime.MIN and unset strings and lists are empty. Some ids, such as tariffId,
 * marketId and marketTariffId, default to null, while others, like startAddressId, default to 0,
 * so the two groups are checked for absence in different ways. distanceToStartAddress alone
 * defaults to -1f, so an unset value never equals a real zero distance. Being a data class,
 * equality and copy() cover all of these properties, including the lists.
 */
data class OrderResponse(
    val orderId: Int = 0,
    val status: OrderStateResponse = OrderStateResponse.NEW,
    val statusDate: LocalDateTime = LocalDateTime.MIN,
    val startWaitDate: LocalDateTime = LocalDateTime.MIN,
    val isConfirmed: Boolean = false,
    val isConfirmedInMyQueue: Boolean = false,
    val isConfirmedInMyPre: Boolean = false,
    val isCanGetOrder: Boolean = false,
    val serverTimeOffset: Int = 0,

    val clientId: Int = 0,
    val clientGroupId: Int = 0,
    val clientGroupName: String = "",
    val clientName: String = "",
    val customerName: String = "",
    val passengerName: String = "",
    val clientType: OrderClientTypeResponse? = null,
    val clientRating: Float = 0f,
    val customerPhone: String = "",
    val clientInfo: String = "",
    val smsStatus: OrderClientSmsStatusResponse = OrderClientSmsStatusResponse.UNKNOWN,
    val callStatus: OrderClientCallStatusResponse = OrderClientCallStatusResponse.UNKNOWN,

    val tariffId: Int? = null,
    val paymentSystem: OrderPaymentSystemResponse = OrderPaymentSystemResponse.UNKNOWN,
    val isUsedBankCardPay: Boolean = false,
    val bankCardSum: Float = 0f,
    val isUsedCashPay: Boolean = false,
    val cashSum: Float = 0f,
    val isUsedAccountPay: Boolean = false,
    val accountSum: Float = 0f,
    val isUsedBonusPay: Boolean = false,
    val bonusSum: Float = 0f,
    val isUsedMaxBonusPercent: Boolean = false,
    val maxBonusPercent: Float = 0.0f,
    val isUsedQrCodePay: Boolean = false,
    val sum: Float = 0f,
    val costForDriver: Float = 0f,
    val costFreeze: Boolean = false,

    val isMarketOrder: Boolean = false,
    val marketId: Int? = null,
    val marketName: String = "",
    val marketType: OrderMarketTypeResponse = OrderMarketTypeResponse.UNKNOWN,
    val marketServiceId: Int? = null,
    val marketServiceName: String = "",
    val marketIsVirtualOrder: Boolean = false,
    val marketOrderId: String = "",
    val marketTariffId: Int? = null,
    val marketTariffParams: String = "",
    val marketFixedSum: Float = 0f,
    val marketDiscountSum: Float = 0f,
    val marketDiscountPercent: Float = 0f,
    val marketChannel: OrderMarketChanelResponse = OrderMarketChanelResponse.UNKNOWN,

    val distanceToStartAddress: Float = -1f,
    val timeToStartAddress: Int = 0,
    val distanceWay: Float = 0f,
    val distanceWayTime: Int = 0,
    val startAddressDate: LocalDateTime = LocalDateTime.MIN,
    val driverStartAddressDate: LocalDateTime = LocalDateTime.MIN,
    val isStartAddressDateEnabledForNotPreOrder: Boolean = false,
    val startAddressFull: String = "",
    val startAddressShort: String = "",
    val stopAddress: List<String> = emptyList(),
    val finishAddress: String = "",
    val route: List<RoutePoint> = emptyList(),
    val startAddressId: Int = 0,
    val finishAddressId: Int = 0,
    val stopIds: List<Int> = emptyList(),
    val stopZoneIds: List<Int> = emptyList(),
    val startAddressZoneId: Int = 0,
    val stopAddressZoneIds: List<Int> = emptyList(),
    val finishAddressZoneId: Int = 0,

    val isPreOrder: Boolean = false,
    val isRealPreOrder: Boolean = false,
    val isAuctionOrder: Boolean = false,
    val isCombineOrder: Boolean = false,
    val combineOrderParts: List<OrderPartResponse> = emptyList(),
    val combineOrdersCount: Int = 0,
    val isSpecialEquipmentOrder: Boolean = false,
    val specialEquipmentId: Int = 0,
    val specialEquipmentTypeId: Int = 0,
    val specialEquipmentComment: String = "",
    val isBorderOrder: Boolean = false,
    val borderOrderGuid: String = "",
    val isCountryOrder: Boolean = false,
    val isBetweenCityOrder: Boolean = false,
    val isHourlyOrder: Boolean = false,
    val isPrizeOrder: Boolean = false,
    val isMobileAppOrder: Boolean = false,
    val creationWay: OrderCreationWayResponse = OrderCreationWayResponse.UNKNOWN,
    val attributes: List<OrderAttributeResponse> = emptyList(),
    val comment: String = "",
    val firstRequestAcceptedTime: LocalDateTime = LocalDateTime.MIN,
    val driverSentOrderAcceptRequest: Boolean = false,
    val flightNumber: String = "",

    val useLeaseContract: Boolean = false,
    val useSeparateAccount: Boolean = false,

    val routeWayPoints: List<WayPoint> = emptyList()
) {

    // This is true only when both conditions hold: costForDriver is strictly positive and account
    // payment is used. For example, costForDriver = 150f with isUsedAccountPay = true gives true.
    // A costForDriver of 0f, the default, or a negative value gives false even with account
    // payment. The other payment flags and costFreeze play no part.
    fun useCostForDriver() = costForDriver > 0 && isUsedAccountPay

}
