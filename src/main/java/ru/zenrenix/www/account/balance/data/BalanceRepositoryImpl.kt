/*
 * Implements BalanceRepository. Each flag is a map over an AccountNetwork settings stream. Pay
 * gate settings come from the pay gate REST API, keyed by the market crew id that AccountNetwork
 * holds.
 */
package ru.zenrenix.www.account.balance.data

import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.account.core.data.observeAccounts
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.BankCardOperationType

class BalanceRepositoryImpl @Inject constructor(
    private val accountNetwork: AccountNetwork,
    private val localeSettingsNetwork: LocaleSettingsNetwork,
    private val networkApi: AccountNetworkApi
) : BalanceRepository {

    override fun getPayGateSettings(bankCardOperationType: BankCardOperationType): Single<PayGateSettings> {
        // The crew id comes from AccountNetwork and the operation type is sent as its numeric
        // value. The response is mapped to the domain PayGateSettings.
        return networkApi.getPayGateSettings(accountNetwork.getMarketCrewId(), bankCardOperationType.value)
            .map { it.toPayGateSettings() }
    }

    /**
     * Delegates to observeAccounts, which attaches the locale's currency to each account and
     * requests the accounts on subscribe.
     */
    override fun getAccounts(): Observable<List<Account>> = observeAccounts(accountNetwork, localeSettingsNetwork)

    override fun getIsWithdrawalEnabled(): Observable<Boolean> =
        accountNetwork.observeWithdrawalSettings().map { it.isAvailable }

    override fun getIsReplenishEnabled(): Observable<Boolean> =
        accountNetwork.observeReplenishSettings().map { it.isEnabled }

    /**
     * Uses the same replenish settings stream as the method above, reading its LifePay flag
     * instead.
     */
    override fun getIsLifePayReplenishEnabled(): Observable<Boolean> =
        accountNetwork.observeReplenishSettings().map { it.isLifePayEnabled }

    override fun getIsOperationsEnabled(): Observable<Boolean> =
        accountNetwork.observeAccountOperationsSettings().map { it.isActive }

    /**
     * True while at least one terminal account exists; an empty list gives false.
     */
    override fun getIsTerminalAccountsExist(): Observable<Boolean> =
        accountNetwork.observeTerminalAccounts().map { it.isNotEmpty() }

    override fun getIsVirtualCardEnabled(): Observable<Boolean> =
        accountNetwork.observeVirtualAccountSettings().map { it.isAvailable }
}
