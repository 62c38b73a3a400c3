/*
 * Data operations of the withdrawal screen: settings read once, withdrawal cards, card removal,
 * and a withdrawal request that returns nothing to wait on.
 */
package ru.zenrenix.www.account.withdrawal.data

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalSettings

interface WithdrawalRepository {
    val withdrawalSettings: Single<WithdrawalSettings>
    fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>>
    fun removeBankCard(bankCardId: String): Completable
    fun withdrawalSum(bankCard: BankCard, sum: Float)
}
