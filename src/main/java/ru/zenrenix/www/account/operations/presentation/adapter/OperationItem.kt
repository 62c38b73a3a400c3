/*
 * Row data for one operation, shown by OperationViewHolder. Three Boolean flags set the order
 * label's visibility, whether it prints the order id, and whether tapping it navigates.
 */
package ru.zenrenix.www.account.operations.presentation.adapter

import java.time.LocalDateTime
import ru.zenrenix.www.account.operations.domain.OperationType
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OperationItem(
    override val id: Long,
    val type: OperationType,
    val date: LocalDateTime,
    val name: String,
    val sum: Double,
    val orderId: Long,
    val isOrderVisible: Boolean,
    val isAccessToOrderIdEnabled: Boolean,
    val isNavigateToOrderEnabled: Boolean,
    val comment: String
) : BaseListItem {
    override val typeId: Int = OperationsItemType.OPERATION.ordinal
}
