/*
 * Safe-deal operations the presenter calls, each an Rx source it must subscribe to, with
 * SafeDealState as the state it observes. The presenter passes isCardAdded as true only after a
 * new card's web confirmation has succeeded.
 */
package ru.zenrenix.www.account.safedeal.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.CreateBankCardResult
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.core.domain.Interactor

interface SafeDealInteractor : Interactor<SafeDealState> {
    fun getPayGateSettings(): Single<PayGateSettings>
    fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>>
    fun createBankCard(): Single<CreateBankCardResult>
    fun removeBankCard(bankCardId: String): Completable
    fun setCurrentBankCard(bankCardId: String): Completable
    fun getAgreementText(): Single<String>
}
