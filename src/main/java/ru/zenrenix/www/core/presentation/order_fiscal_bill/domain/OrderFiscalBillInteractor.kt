package ru.zenrenix.www.core.presentation.order_fiscal_bill.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface OrderFiscalBillInteractor : Interactor<OrderFiscalBillState> {

    /**
     * Keeps the bill's print lines in the state.
     */
    fun observePrintInfo(): Completable

    /**
     * Keeps in the state whether the cashbox is controlled by hand.
     */
    fun observeUseManualCashboxControl(): Completable
}
