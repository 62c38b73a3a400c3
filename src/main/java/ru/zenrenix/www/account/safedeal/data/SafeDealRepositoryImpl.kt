/*
 * Adapts the account network API to SafeDealRepository for bank cards of the direct-payment
 * operation type. Each method reads the market crew id from AccountNetwork, calls one
 * AccountNetworkApi endpoint and maps the reply to domain types, or returns the API's Completable
 * unchanged. The class holds no state of its own, so calls may run in any order and each one sees
 * the crew id current at that moment.
 */
package ru.zenrenix.www.account.safedeal.data

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.account.core.data.CreateBankCardAttributesRequest
import ru.zenrenix.www.account.core.data.CreateBankCardDataRequest
import ru.zenrenix.www.account.core.data.CreateBankCardRequest
import ru.zenrenix.www.account.core.data.BankCardOperationTypeResponse
import ru.zenrenix.www.account.core.data.SetCurrentSafeDealBankCardAttributesRequest
import ru.zenrenix.www.account.core.data.SetCurrentSafeDealBankCardDataRequest
import ru.zenrenix.www.account.core.data.SetCurrentSafeDealBankCardRequest
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.CreateBankCardResult
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.account.safedeal.domain.SafeDealRepository
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.presentation.account.BankCardOperationType

/**
 * Every call is scoped to the crew in accountNetwork.getMarketCrewId(), which is read afresh on each
 * call rather than stored.
 */
class SafeDealRepositoryImpl @Inject constructor(
    private val accountNetwork: AccountNetwork,
    private val networkApi: AccountNetworkApi
) : SafeDealRepository {

    /**
     * Only DIRECT_PAYMENT settings are requested, and payGateSettingsMapper turns the network
     * reply into the domain PayGateSettings.
     */
    override fun getPayGateSettings(): Single<PayGateSettings> {
        return networkApi.getPayGateSettings(accountNetwork.getMarketCrewId(), BankCardOperationType.DIRECT_PAYMENT.value)
            .map { payGateSettingsMapper(it) }
    }

    /**
     * isCardAdded picks the endpoint: getBankCardsAfterAdding when true, otherwise getBankCards,
     * both with false as second argument. Cards whose operation type is not DIRECT_PAYMENT are
     * dropped, so the list may come back empty even when the account has cards.
     */
    override fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>> {
        return (if (isCardAdded) networkApi.getBankCardsAfterAdding(accountNetwork.getMarketCrewId(), false)
        else networkApi.getBankCards(accountNetwork.getMarketCrewId(), false))
            .map { bankCardsResponse -> bankCardsResponse.data
                .filter { it.attributes.operationType == BankCardOperationTypeResponse.DIRECT_PAYMENT}
                .map { it.toBankCard() } }
    }

    /**
     * The crew id goes both into the call and into the request attributes, read through two
     * separate getMarketCrewId calls.
     */
    override fun createBankCard(): Single<CreateBankCardResult> {
        return networkApi.createBankCard(
            accountNetwork.getMarketCrewId(),
            CreateBankCardRequest(
                CreateBankCardDataRequest(
                    attributes = CreateBankCardAttributesRequest(
                        crewId = accountNetwork.getMarketCrewId(),
                        operationType = BankCardOperationType.DIRECT_PAYMENT.value
                    )
                )
            )
        ).map { createBankCardResultMapper(it) }
    }

    /**
     * Nothing is mapped; completion or error comes straight from the API.
     */
    override fun removeBankCard(bankCardId: String): Completable {
        return networkApi.removeBankCard(accountNetwork.getMarketCrewId(), bankCardId)
    }

    /**
     * The card is named only by bankCardId; the body carries attributes built from their defaults.
     */
    override fun setCurrentBankCard(bankCardId: String): Completable {
        return networkApi.setCurrentSafeDealBankCard(
            accountNetwork.getMarketCrewId(), bankCardId,
            SetCurrentSafeDealBankCardRequest(
                SetCurrentSafeDealBankCardDataRequest(
                    attributes = SetCurrentSafeDealBankCardAttributesRequest()
                )
            )
        )
    }

    /**
     * The agreement text is fetched for DIRECT_PAYMENT and reduced to a plain String by
     * agreementTextMapper.
     */
    override fun getAgreementText(): Single<String> {
        return networkApi.getAgreementText(accountNetwork.getMarketCrewId(), BankCardOperationType.DIRECT_PAYMENT.value)
            .map { agreementTextMapper(it) }
    }
}
