/*
 * Holds everything the order info menu works from as one immutable value: the order's id, category
 * and combined-part id, the info-type entries, the order, alarm, client-not-out, refuse and
 * server-time settings, the lease contract download status, the menu items and the tariff script
 * buttons.
 */
package ru.zenrenix.www.order.core.domain.orderinfomenu

import java.util.Optional

import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.order.core.domain.AlarmSettings
import ru.zenrenix.www.order.core.domain.OrderRefuseSettings
import ru.zenrenix.www.order.core.domain.OrderTariffScriptButton
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem

/**
 * Every property has a default, so OrderInfoMenuState() is already a complete empty state with
 * empty Optionals and lists, a null category and Undefined download status; as a data class it is
 * changed through copy(), naming only the changed properties, and equals compares all of them.
 */
data class OrderInfoMenuState(
    val orderId: Optional<Int> = Optional.empty(),
    val orderCategory: OrderInfoCategory? = null,
    val combineOrderPartId: Optional<Int> = Optional.empty(),
    val infoTypeMenu: List<OrderInfoTypeMenuItem> = emptyList(),
    val isShowUpDivider: Boolean = false,
    val orderInfo: Optional<OrderInfoMenuOrder> = Optional.empty(),
    val orderSettings: Optional<OrderSettings> = Optional.empty(),
    val alarmSettings: AlarmSettings = AlarmSettings(),
    val clientNotOutSettings: OrderInfoMenuClientNotOutSettings =
        OrderInfoMenuClientNotOutSettings(),
    val refuseSettings: OrderRefuseSettings = OrderRefuseSettings(),
    val serverTimeSettings: ServerTimeSettings = ServerTimeSettings(),
    val leaseContractDownloadStatus: OrderInfoMenuLeaseContractDownloadStatus = OrderInfoMenuLeaseContractDownloadStatus.Undefined,
    val menuItems: List<OrderInfoMenuItem> = emptyList(),
    val durationRefuseAfterAccept: Long = 0L,
    val tariffScriptButtons: List<OrderTariffScriptButton> = emptyList(),
    val isConnectBlocked: Boolean = false
)
