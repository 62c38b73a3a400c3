/*
 * Operations the withdrawal presenter drives, with WithdrawalState as observable state;
 * withdrawalSum takes no arguments, so setCurrentBankCard and setWithdrawalSum, which receives raw
 * field text, are what supply the card and sum here.
 */
package ru.zenrenix.www.account.withdrawal.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.core.domain.Interactor

interface WithdrawalInteractor : Interactor<WithdrawalState> {
    fun getWithdrawalSettings(): Single<WithdrawalSettings>
    fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>>
    fun setWithdrawalSum(text: String)
    fun setCurrentBankCard(id: String)
    fun removeBankCard(bankCardId: String): Completable
    fun withdrawalSum()
}
