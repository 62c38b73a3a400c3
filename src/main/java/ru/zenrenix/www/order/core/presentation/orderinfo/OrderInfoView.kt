package ru.zenrenix.www.order.core.presentation.orderinfo

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.order.OrderClientCallStatus
import ru.zenrenix.www.core.domain.order.OrderClientSmsStatus
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoState
import ru.zenrenix.www.order.core.presentation.render.OrderClientItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceWayItem
import ru.zenrenix.www.order.core.presentation.render.OrderIdItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderPropertiesItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderInfoView : BaseView<OrderInfoState> {

    fun renderOrderId(isEnabled: Boolean, orderIdItem: OrderIdItem)

    fun renderOrderClient(clientItem: OrderClientItem)

    fun renderStartAddressDateDistanceTariffPayment(
        orderId: Int, orderCategory: OrderInfoCategory?, startAddressItem: OrderStartAddressDateItem, distanceItem: OrderDistanceItem,
        tariffItem: OrderTariffItem, paymentItem: OrderPaymentItem
    )

    fun renderOrderAddress(
        isEnabled: Boolean, startAddress: String, startAddressZone: String, stopAddress: List<String>,
        stopAddressZones: List<String>, finishAddress: String, finishAddressZone: String
    )

    fun renderOrderDistanceWay(distanceWayItem: OrderDistanceWayItem)

    fun renderMarketServiceName(marketServiceName: String)

    fun renderSmsStatus(isEnabled: Boolean, smsStatus: OrderClientSmsStatus)

    fun renderCallStatus(isEnabled: Boolean, callStatus: OrderClientCallStatus)

    fun renderOrderComment(isEnabled: Boolean, comment: String)

    fun renderSpecialEquipmentType(isEnabled: Boolean, specialEquipmentType: String)

    fun renderSpecialEquipmentComment(isEnabled: Boolean, specialEquipmentComment: String)

    fun renderOrderAttributes(orderId: Int, attributes: List<Attribute>, meetingAttributeId: Int, isMeetingAttributeEnabled: Boolean)

    fun renderOrderProperties(propertiesItem: OrderPropertiesItem)

    fun renderCustomerPhone(isEnabled: Boolean, phone: String)

    fun renderFlightNumber(isEnabled: Boolean, flightNumber: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCallPhone(phone: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showClientChat(clientId: Long, clientName: String, orderId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLeaseContract(uri: Uri)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageConnectClientAndDriver()
}
