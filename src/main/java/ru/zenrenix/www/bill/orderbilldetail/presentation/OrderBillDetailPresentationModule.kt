package ru.zenrenix.www.bill.orderbilldetail.presentation

import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailCategory
import ru.zenrenix.www.core.presentation.bill.OrderBillDetailCategoryParcelable

/**
 * Maps the parcelable argument to the domain category. This when has no else branch, so a new
 * parcelable subtype must be mapped here.
 */
internal fun OrderBillDetailCategoryParcelable.toOrderBillDetailCategory(): OrderBillDetailCategory {
    return when (this) {
        // Matched by equality rather than is, because this case has no fields to copy.
        OrderBillDetailCategoryParcelable.OrderHistoryParcelable -> {
            OrderBillDetailCategory.OrderHistory
        }
        is OrderBillDetailCategoryParcelable.OrderParcelable -> {
            OrderBillDetailCategory.Order(orderId, isCombineOrderPart)
        }
        is OrderBillDetailCategoryParcelable.OrderHistoryFiscalBillParcelable -> {
            OrderBillDetailCategory.OrderHistoryBillFiscal(orderId, operationGuid, fiscalBillSum)
        }
        is OrderBillDetailCategoryParcelable.CurrentOrderFiscalBillParcelable -> {
            OrderBillDetailCategory.CurrentOrderBillFiscal(orderId)
        }
    }
}
