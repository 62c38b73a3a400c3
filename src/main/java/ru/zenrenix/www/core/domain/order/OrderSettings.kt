/*
 * Holds the rules for how each order detail is shown and what actions are allowed on an order, and
 * decides from them whether a detail may be shown at the order's current stage. Most fields pair a
 * detail with an OrderAccessType; the rest are flags, counts, timings, speeds and template
 * minutes. An order state is read either from the database as DBOrderStatus or from the server as
 * OrderStateResponse. It is first mapped to an OrderAccessStatus, which isOrderAccessGranted then
 * checks against a field's access type. The threshold checks compare enum declaration order, so
 * reordering OrderAccessStatus changes which details are shown at each stage.
 */
package ru.zenrenix.www.core.domain.order

import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.network.order.OrderStateResponse

/**
 * The crew group's rules for orders: what of an order the driver sees and when, and what the
 * driver may do with it.
 */
data class OrderSettings(
    val isOrderIdEnabled: Boolean,
    val customerNameAccess: OrderAccessType,
    val customerPhoneAccess: OrderAccessType,
    val clientNameAccess: Map<Long, OrderAccessType>,
    val clientRatingAccess: OrderAccessType,
    val clientCommentAccess: OrderAccessType,
    val isClientChatEnabled: Boolean,
    val smsStatusAccess: OrderAccessType,
    val callStatusAccess: OrderAccessType,
    val clientConnectType: OrderClientConnectType,
    val operatorServicePhone: String,
    val operatorPhone: String,
    val tariffAccess: OrderAccessType,
    val accountPayAccess: OrderAccessType,
    val bonusPayAccess: OrderAccessType,
    val bankCardPayAccess: OrderAccessType,
    val sumAccess: OrderAccessType,
    val isUseShortStartAddressBeforeConfirm: Boolean,
    val stopAndFinishAddressAccess: OrderAccessType,
    val routeTypeAccess: OrderAccessType,
    val defaultTimeToStartAddress: Int,
    val isUseAvgSpeedToStartAddress: Boolean,
    val defaultAvgSpeed: Int,
    val rushHourAvgSpeed: Int,
    val speedIntervals: List<OrderAvgSpeedInterval>,
    val isRushHour: Boolean,
    val serviceCreatorAccess: OrderAccessType,
    val marketOrderAccess: OrderAccessType,
    val serviceCreatorPhone: String = "",
    val isUseTemplateMinutes: Boolean,
    val templateMinutes: List<Int>,
    val prizeOrderAccess: OrderAccessType,
    val mobileAppOrderAccess: OrderAccessType,
    val commentAccess: OrderAccessType,
    val meetingAttributeId: Int,
    val isEnabledRefuseAfterAccept: Boolean,
    val enableSecondsToRefuseAfterAccept: Int,
    val refuseSecondsRegularOrder: Int,
    val isEnabledRefusePreOrders: Boolean,
    val refuseSecondsPreOrder: Int,
    val isEnabledRefuseOrdersInQueue: Boolean,
    val refuseSecondsOrderInQueue: Int,
    val isUseDelayedAccept: Boolean = false,
    val delayedAcceptTime: Int = 0,
    val isUseEnableAtPlaceInTime: Boolean,
    val enableAtPlaceInTime: Int,
    val isUseEnableAtPlaceInDistance: Boolean,
    val enableAtPlaceInDistance: Int,
    val isUseEnableAtPlaceInSpeed: Boolean,
    val enableAtPlaceInSpeed: Int,
    val isUseEnableCalcInDistance: Boolean,
    val enableCalcInDistance: Int,
    val isUseEnableCalcInSpeed: Boolean,
    val enableCalcInSpeed: Int,
    val isMoveToAddressEnabled: Boolean,
    val isForbidOrderDetailBeforeAccept: Boolean,
    val isUseFastGetOrder: Boolean,
    val enabledOrdersInQueueCount: Int,
    val canSeeMyPreOrders: Boolean,
    val canConfirmMyPreOrders: Boolean,
    val isBorderEnabled: Boolean,
    val isAllowedSelectBorderType: Boolean,
    val isUseAutoCloseCombineOrder: Boolean,
    val useStartWaitingState: Boolean = false,
    val orderListSortType: OrderListSortType,
    val distanceWayAccess: OrderAccessType,
    val distanceWayTimeAccess: OrderAccessType,
    val isEnabledRefuseAtPlace: Boolean,
    val useCallCenterToCallDispatcher: Boolean = false,
    val isAddZoneToAddress: Boolean,
    val orderListStopAndDestinationAddressEnabled: OrderFieldEnabled,
    val orderListAddressZonesEnabled: OrderFieldEnabled,
    val orderListIsStartAddressDateEnabledForNotPreOrder: OrderFieldEnabled,
    val orderListDistanceWayAndTimeEnabled: OrderFieldEnabled,
    val orderListTariffEnabled: OrderFieldEnabled,
    val orderListSumEnabled: OrderFieldEnabled,
    val orderListPaymentTypeEnabled: OrderFieldEnabled,
    val orderListAttributesEnabled: OrderFieldEnabled,
    val orderListPropertiesEnabled: OrderFieldEnabled,
    val orderListCommentEnabled: OrderFieldEnabled,
    val passedStopRadius: Int,
    val canSeePreOrders: Boolean,
    val distanceTemplateMinutes: Map<Double, List<Int>>,
    /** Whether an accepted order counts down the time left to the client; no server setting turns it off yet. */
    val useTimeToClient: Boolean = true
)

/**
 * Checks if an order can be accessed based on order access type and status.
 *
 * @param orderAccessType The access type of the order.
 * @param orderAccessStatus The current access status of the order.
 * @return `true` if order access is granted, `false` otherwise.
 */
fun isOrderAccessGranted(
    orderAccessType: OrderAccessType,
    orderAccessStatus: OrderAccessStatus
): Boolean {
    // The when is an exhaustive expression over the enum, so adding an OrderAccessType breaks the
    // build until it gets a branch here.
    return when (orderAccessType) {
        // Granted at every stage, OTHER included.
        OrderAccessType.ALWAYS_ENABLED -> true
        // Enum >= compares declaration order, so access opens at HANGING_ORDER and stays open for
        // every status declared after it. Neither mapper in this file yields HANGING_ORDER.
        OrderAccessType.ENABLED_FOR_HANGING_ORDERS -> orderAccessStatus >= OrderAccessStatus.HANGING_ORDER
        // Whether OTHER passes this or any other threshold depends only on where OTHER is declared
        // in OrderAccessStatus.
        OrderAccessType.ENABLED_AFTER_AT_PLACE -> orderAccessStatus >= OrderAccessStatus.AFTER_AT_PLACE
        // A status declared before AFTER_CLIENT_IN_CAR, such as AFTER_CONFIRM from an ACCEPTED
        // order, is denied here.
        OrderAccessType.ENABLED_AFTER_CLIENT_IN_CAR -> orderAccessStatus >= OrderAccessStatus.AFTER_CLIENT_IN_CAR
        // Example: an ACCEPTED order maps to AFTER_CONFIRM, and AFTER_CONFIRM >= AFTER_CONFIRM is
        // true, so access is granted from acceptance on.
        OrderAccessType.ENABLED_AFTER_CONFIRM -> orderAccessStatus >= OrderAccessStatus.AFTER_CONFIRM
        // Granted from the status that CLIENT_NOT_OUT maps to, and for every status declared after
        // it.
        OrderAccessType.ENABLED_AFTER_CLIENT_NOT_OUT -> orderAccessStatus >= OrderAccessStatus.AFTER_CLINT_NOT_OUT
        // Denied at every stage, even the latest.
        OrderAccessType.DISABLED -> false
    }
}

/**
 * Both functions take an OrderAccessType and an OrderAccessStatus, so on the JVM they would get
 * the same static signature. The separate JVM name avoids that clash and is the name Java callers
 * use for the extension. Kotlin callers write accessType.isOrderAccessGranted(status).
 */
@JvmName("isAccessGranted")
fun OrderAccessType.isOrderAccessGranted(orderAccessStatus: OrderAccessStatus): Boolean =
    isOrderAccessGranted(this, orderAccessStatus)

/**
 * Maps [DBOrderStatus] to [OrderAccessStatus].
 *
 * @return The corresponding [OrderAccessStatus] value.
 */
fun DBOrderStatus.toOrderAccessStatus(): OrderAccessStatus =
    when (this) {
        // Accepting the order and moving to the address share one stage, so details gated on
        // confirmation appear as soon as the order is accepted.
        DBOrderStatus.ACCEPTED, DBOrderStatus.MOVE_TO_ADDRESS -> OrderAccessStatus.AFTER_CONFIRM
        DBOrderStatus.AT_PLACE -> OrderAccessStatus.AFTER_AT_PLACE
        DBOrderStatus.CLIENT_INSIDE -> OrderAccessStatus.AFTER_CLIENT_IN_CAR
        // Any DBOrderStatus not matched above, including any added later, falls through to OTHER.
        // The else branch keeps this when exhaustive.
        DBOrderStatus.CLIENT_NOT_OUT -> OrderAccessStatus.AFTER_CLINT_NOT_OUT
        else -> OrderAccessStatus.OTHER
    }

/**
 * Maps [OrderStateResponse] to [OrderAccessStatus].
 *
 * @return The corresponding [OrderAccessStatus] value.
 */
fun OrderStateResponse.toOrderAccessStatus() =
    when (this) {
        // Mirrors the DBOrderStatus mapping case for case, so a field's visibility is the same
        // whether the state came from the database or a server response. Change both mappings
        // together.
        OrderStateResponse.ACCEPTED, OrderStateResponse.MOVE_TO_ADDRESS -> OrderAccessStatus.AFTER_CONFIRM
        OrderStateResponse.AT_PLACE -> OrderAccessStatus.AFTER_AT_PLACE
        OrderStateResponse.CLIENT_INSIDE -> OrderAccessStatus.AFTER_CLIENT_IN_CAR
        // Unlisted server states also become OTHER, and the return type is inferred as
        // OrderAccessStatus.
        OrderStateResponse.CLIENT_NOT_OUT -> OrderAccessStatus.AFTER_CLINT_NOT_OUT
        else -> OrderAccessStatus.OTHER
    }
