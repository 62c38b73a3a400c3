/*
 * Pay-gate calls behind a top-up: reading settings and bound cards, deleting a card, and creating,
 * polling, confirming and deleting a single payment.
 */
package ru.zenrenix.www.account.replenish.data

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.account.replenish.domain.ReplenishAccountResult
import ru.zenrenix.www.account.replenish.domain.ReplenishSettings
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

interface ReplenishRepository {
    fun getPayGateSettings(): Single<PayGateSettings>
    fun getReplenishSettings(): Single<ReplenishSettings>
    fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>>
    fun removeBankCard(bankCardId: String): Completable
    /**
     * Sum and currency travel as text: ReplenishModel passes the Float sum's toString and the
     * account's currency.
     */
    fun replenishAccount(bankCardId: String, sum: String, currency: String, driverInfo: Optional<DriverInfo>): Single<ReplenishAccountResult>
    /**
     * This and the calls below take the payment id from the result that replenishAccount returned.
     */
    fun getReplenishAccountResult(paymentId: String): Single<ReplenishAccountResult>
    fun confirmReplenishAccountByCode(paymentId: String, code: String): Completable
    fun removeReplenishAccount(paymentId: String): Completable
}
