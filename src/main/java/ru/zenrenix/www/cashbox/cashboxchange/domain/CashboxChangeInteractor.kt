/*
 * Contract of the cash-with-change payment screen: two streams, a status request, and accepting a
 * payment whose four sums arrive as typed text.
 */
package ru.zenrenix.www.cashbox.cashboxchange.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface CashboxChangeInteractor : Interactor<CashboxChangeState> {

    fun observeCashboxStatus(): Completable

    fun observeLocaleSettings(): Completable

    fun initCashbox()

    fun acceptPayment(orderPartId: Int, sum: String, changeSum: String, terminalSum: String, anotherSum: String)
}
