package ru.zenrenix.www.bill.orderbilldetail.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.bill.OrderBillDetail

interface OrderBillDetailRepository {

    /** The bill of the order (or combined order part) the taximeter counts. */
    fun observeOrderBillDetail(orderId: Int, isCombineOrderPart: Boolean): Observable<OrderBillDetail>
}
