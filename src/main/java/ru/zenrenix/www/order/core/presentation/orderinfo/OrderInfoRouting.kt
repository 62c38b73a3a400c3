package ru.zenrenix.www.order.core.presentation.orderinfo

import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory

/**
 * Opens the tariff of the order shown. An auction order is a free order on offer; with no category
 * known yet nothing opens.
 */
fun MainActivityRouter.showTariffInfo(orderId: Int, orderCategory: OrderInfoCategory?) {
    val category = when (orderCategory) {
        OrderInfoCategory.CategoryCurrent -> OrderCategoryParcelable.CategoryCurrentParcelable
        OrderInfoCategory.CategoryFree, OrderInfoCategory.CategoryAuction -> OrderCategoryParcelable.CategoryFreeParcelable
        OrderInfoCategory.CategoryFreePre -> OrderCategoryParcelable.CategoryFreePreParcelable
        OrderInfoCategory.CategoryMyPre -> OrderCategoryParcelable.CategoryMyPreParcelable
        OrderInfoCategory.CategoryMyQueue -> OrderCategoryParcelable.CategoryMyQueueParcelable
        is OrderInfoCategory.CategoryParking -> OrderCategoryParcelable.CategoryParkingParcelable(orderCategory.parkingId)
        null -> return
    }
    showMarketTariffInfo(orderId, category)
}
