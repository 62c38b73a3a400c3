package ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter

import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OrderHistoryOrderItem(

    override val id: Long,

    val combinedOrderPartsIds: List<Int>?,

    val orderBundleId: Int,

    // Состояние в системе
    val systemState: Byte,

    // Время окончания заказа
    val finishTime: Int,

    // Смещение времени для текущей строки относительно UNIX TIMESTAMP
    val timeOffset: Int,

    // Отображаемая валюта
    val currency: String,

    // Основной адрес отправления для отображения в списке
    val sourceAddress: String?,

    // Список зон для заказа
    val zoneNames: List<String>?,

    // стоимость заказа
    val amount: Float,

    // Суммы оплаты
    val additionalOperSum: Float?,
    val cashlessSum: Float,
    val bonusSum: Float,
    val bankCardSum: Float,

    // Кодировка платежной системы
    val paymentPaySystem: Int?,

    val combinedKind: OrderHistoryItem.CombinedKind?

) : BaseListItem {

    /**
     * Taken from the enum position, so reordering OrderHistoryItemTypes changes this id.
     */
    override val typeId: Int = OrderHistoryItemTypes.LIST_ITEM_TYPE.ordinal

    val isSpecialTransportOrder: Boolean get() {
        // Only a positive bundle id counts; zero or a negative id gives false.
        return orderBundleId > 0
    }

    // Состояние 2 — заказ завершён
    val isCompletedOrder: Boolean get() {
        return systemState == 2.toByte()
    }

    val isCombined: Boolean get() {
        // A COMBINED kind alone is not enough: a null or empty parts list makes this false.
        return combinedKind == OrderHistoryItem.CombinedKind.COMBINED && !combinedOrderPartsIds.isNullOrEmpty()
    }

}
