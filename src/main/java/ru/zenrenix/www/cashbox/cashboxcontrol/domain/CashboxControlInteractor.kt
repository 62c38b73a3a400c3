/*
 * The observe calls return Completables that carry no values. The presenter reads what it renders
 * from CashboxControlState, and the replenish and withdraw sums arrive as the typed text.
 */
package ru.zenrenix.www.cashbox.cashboxcontrol.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface CashboxControlInteractor : Interactor<CashboxControlState> {

    fun observeCashboxSettings(): Completable

    fun observeCashboxState(): Completable

    fun observeCashboxStatus(): Completable

    fun observeLocaleSettings(): Completable

    fun initCashbox()

    fun replenishCashbox(sum: String)

    fun withdrawCashbox(sum: String)
}
