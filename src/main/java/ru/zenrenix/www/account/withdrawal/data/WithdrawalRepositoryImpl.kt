/*
 * Combines two sources. AccountNetwork supplies the withdrawal settings, getMarketCrewId() and the
 * withdrawal request, and AccountNetworkApi lists and removes the cards. Settings come from the
 * first emission of AccountNetwork's stream, and card lists keep only withdrawal cards.
 */
package ru.zenrenix.www.account.withdrawal.data

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.account.core.data.BankCardOperationTypeResponse
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalSettings
import ru.zenrenix.www.core.data.network.account.AccountNetwork

/**
 * The rules and the request go through the taxi server; the cards bound for withdrawal are the pay
 * gate's.
 */
class WithdrawalRepositoryImpl @Inject constructor(
    private val accountNetwork: AccountNetwork,
    private val networkApi: AccountNetworkApi
) : WithdrawalRepository {

    override val withdrawalSettings: Single<WithdrawalSettings>
        get() = accountNetwork.observeWithdrawalSettings()
            .firstOrError()
            .map { WithdrawalSettings(it.minSum, it.limitSum, it.message) }

    /**
     * isCardAdded chooses the endpoint, and both are queried with getMarketCrewId() and true. If a
     * reply holds one WITHDRAWAL card and one card of another operation type, only the first
     * becomes a BankCard.
     */
    override fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>> =
        (if (isCardAdded) networkApi.getBankCardsAfterAdding(accountNetwork.getMarketCrewId(), true)
        else networkApi.getBankCards(accountNetwork.getMarketCrewId(), true))
            .map { response ->
                response.data
                    .filter { it.attributes.operationType == BankCardOperationTypeResponse.WITHDRAWAL }
                    .map { it.toBankCard() }
            }

    override fun removeBankCard(bankCardId: String): Completable =
        networkApi.removeBankCard(accountNetwork.getMarketCrewId(), bankCardId)

    override fun withdrawalSum(bankCard: BankCard, sum: Float) =
        accountNetwork.requestWithdrawalSum(bankCard.id, sum)
}
