package ru.zenrenix.www.bill.orderbilldetail.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface OrderBillDetailInteractor : Interactor<OrderBillDetailState> {

    /** Keeps the bill of the state's category in the state. */
    fun observeOrderHistoryBill(): Completable

    /** Keeps the cashbox's error about a fiscal bill in the state. */
    fun observeErrorMessage(): Completable
}
