package ru.zenrenix.www.order.core.presentation.orderlist.render

import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/** Start address, the number of stops and the finish address, each with its zone. */
data class OrderListAddressItem(
    val isVisible: Boolean,
    val start: String,
    val startZone: String,
    val stopSize: Int,
    val finish: String,
    val finishZone: String
)

/** Length and time of the trip itself. */
data class OrderListDistanceWayItem(
    val isVisible: Boolean,
    val isUsedMiles: Boolean,
    val distanceWay: Float,
    val distanceWayTime: Int
)

/** The confirmation note of an order in my queue or my pre-orders. */
data class OrderListInformationMessageItem(
    val isVisible: Boolean,
    val orderCategory: OrderListCategory?,
    val isPreOrder: Boolean,
    val isConfirmedInMyQueue: Boolean,
    val isConfirmedInMyPre: Boolean,
    val isConfirmMyPreEnabled: Boolean
)

/** Attribute chips and property icons; an icon shows when both its flag and its switch are on. */
data class OrderListAttributePropertiesItem(
    val isVisible: Boolean,
    val attributes: List<Attribute>,
    val isShowCommentIcon: Boolean,
    val isMarketOrder: Boolean,
    val isMarketOrderEnabled: Boolean,
    val isMobileAppOrder: Boolean,
    val isMobileAppOrderEnabled: Boolean,
    val isPrizeOrder: Boolean,
    val isPrizeOrderEnabled: Boolean,
    val isBetweenCityOrder: Boolean,
    val isBetweenCityOrderEnabled: Boolean,
    val isCountryOrder: Boolean,
    val isCountryOrderEnabled: Boolean,
    val isHourlyOrder: Boolean,
    val isHourlyOrderEnabled: Boolean
)
