/*
 * Holds one order-history entry's payment figures as an immutable list row whose id and typeId are
 * declared by BaseListItem. isCompletedOrder derives the completed status from systemState alone.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Sums default to 0f and all four mode flags to true, so a caller must pass false explicitly;
 * combinedOrdersCalcType defaults to SEPARATE.
 */
data class OrdersHistoryDetailPayment(

    override val id: Long,

    override val typeId: Int,

    val systemState: Byte = 0,

    val amount: Float = 0f,

    val balanceChangeSum: Float = 0f,

    val cashSum: Float = 0f,

    val cashlessSum: Float = 0f,

    val bonusSum: Float = 0f,

    val bankCardSum: Float = 0f,

    val customer: String? = "",

    val currencyName: String? = null,

    val additionalOperSum: Float? = null,

    val paymentPaySystem: Int? = null,

    val isLegacyMode: Boolean = true,

    val isCombined: Boolean = true,

    val isCombinedPart: Boolean = true,

    val isUsual: Boolean = true,

    val combinedOrdersCalcType: OrderHistoryItem.CombinedOrdersCalcType = OrderHistoryItem.CombinedOrdersCalcType.SEPARATE

) : BaseListItem {

    /**
     * True only when systemState is exactly 2, so the default state of 0 reports not completed.
     */
    fun isCompletedOrder(): Boolean = systemState == 2.toByte()
}
