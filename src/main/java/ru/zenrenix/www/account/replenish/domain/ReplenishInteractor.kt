/*
 * Contract that ReplenishPresenter drives. The two setters change ReplenishState at once, while
 * loads and payment steps return Rx types, most of which write their results into that state.
 */
package ru.zenrenix.www.account.replenish.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.core.domain.Interactor

interface ReplenishInteractor : Interactor<ReplenishState> {
    fun getPayGateSettings(): Single<PayGateSettings>
    fun getReplenishSettings(): Single<ReplenishSettings>
    fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>>
    fun setReplenishSum(text: String)
    fun setCurrentBankCard(id: String)
    fun removeBankCard(bankCardId: String): Completable
    fun replenishAccount(): Single<ReplenishAccountResult>
    /**
     * These last three act on the payment that replenishAccount stored, so a replenishAccount call
     * must have succeeded first.
     */
    fun getReplenishAccountResult(): Single<ReplenishAccountResult>
    fun confirmReplenishAccountByCode(code: String): Completable
    fun removeReplenishAccount(): Completable
}
