package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.bill.OrderBillDetail

interface OrderHistoryRepository {

    /** The bill of the order chosen in the orders history. */
    fun observeOrderHistoryBill(): Observable<OrderBillDetail>
}
