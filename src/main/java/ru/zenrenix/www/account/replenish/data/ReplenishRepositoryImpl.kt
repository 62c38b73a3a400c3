/*
 * Implements the replenish repository as a thin layer over the account network API, turning
 * responses into domain models. Each network call first asks accountNetwork for the market crew
 * id, so each request uses the current id. Replenish settings are not fetched here but taken from
 * accountNetwork's settings stream. A top-up is created with replenishAccount, and the methods
 * that take a payment id query its result, confirm it with a code or remove it.
 */
package ru.zenrenix.www.account.replenish.data

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.account.core.data.BankCardOperationTypeResponse
import ru.zenrenix.www.account.core.data.ReplenishAccountAttributesRequest
import ru.zenrenix.www.account.core.data.ReplenishAccountConfirmationMetaRequest
import ru.zenrenix.www.account.core.data.ReplenishAccountConfirmationRequest
import ru.zenrenix.www.account.core.data.ReplenishAccountDataRequest
import ru.zenrenix.www.account.core.data.ReplenishAccountRequest
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.account.replenish.domain.ReplenishAccountResult
import ru.zenrenix.www.account.replenish.domain.ReplenishDomainModule
import ru.zenrenix.www.account.replenish.domain.ReplenishSettings
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.presentation.account.BankCardOperationType
import ru.zenrenix.www.core.presentation.extensions.getOrNull

class ReplenishRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @ReplenishDomainModule.ReplenishAccount private val account: Account,
    private val accountNetwork: AccountNetwork,
    private val networkApi: AccountNetworkApi
) : ReplenishRepository {

    override fun getPayGateSettings(): Single<PayGateSettings> {
        // Asks for the pay gate settings of the REPLENISH operation type only, using that type's
        // value as the request parameter.
        return networkApi.getPayGateSettings(
            accountNetwork.getMarketCrewId(),
            BankCardOperationType.REPLENISH.value
        ).map { it.toPayGateSettings() }
    }

    override fun getReplenishSettings(): Single<ReplenishSettings> {
        // firstOrError turns the stream into a Single of its first emitted value; if the stream
        // completes without emitting, the Single fails with NoSuchElementException.
        return accountNetwork.observeReplenishSettings()
            .firstOrError()
            .map { it.toReplenishSettings(account.currency) }
    }

    override fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>> {
        // Both card endpoints are always called with this flag set to true.
        val isActualOperation = true
        // isCardAdded only selects the endpoint called after binding a new card; both responses go
        // through the same filter and mapping.
        return if (isCardAdded) {
            networkApi.getBankCardsAfterAdding(accountNetwork.getMarketCrewId(), isActualOperation)
        } else {
            networkApi.getBankCards(accountNetwork.getMarketCrewId(), isActualOperation)
        }.map { bankCardsResponse ->
            // Only cards bound for replenishment are shown
            bankCardsResponse.data
                .filter { it.attributes.operationType == BankCardOperationTypeResponse.REPLENISH }
                .map { it.toBankCard() }
        }
    }

    override fun removeBankCard(bankCardId: String): Completable {
        return networkApi.removeBankCard(accountNetwork.getMarketCrewId(), bankCardId)
    }

    override fun replenishAccount(
        bankCardId: String,
        sum: String,
        currency: String,
        driverInfo: Optional<DriverInfo>
    ): Single<ReplenishAccountResult> {
        // Builds the payment description as crew label, crew code, driver label and driver name,
        // joined by single spaces, with the labels taken from string resources. With crew code 12
        // and driver name N it reads "<crew label> 12 <driver label> N". Without driver info the
        // comment is an empty string.
        val comment = driverInfo.getOrNull()?.let { driverInfo ->
            context.getString(R.string.s_description_balance_crew) + " " + driverInfo.crewCode + " " +
                    context.getString(R.string.s_description_balance_driver) + " " + driverInfo.driverName
        } ?: ""

        // Sum and currency are sent unchanged as strings, with the comment, inside the request
        // wrapper objects.
        return networkApi.replenishAccount(
            accountNetwork.getMarketCrewId(),
            bankCardId,
            ReplenishAccountRequest(
                ReplenishAccountDataRequest(
                    attributes = ReplenishAccountAttributesRequest(sum, currency, comment)
                )
            )
        ).map { it.toReplenishAccountResult() }
    }

    override fun getReplenishAccountResult(paymentId: String): Single<ReplenishAccountResult> {
        return networkApi.getReplenishAccountResult(accountNetwork.getMarketCrewId(), paymentId)
            .map { it.toReplenishAccountResult() }
    }

    override fun confirmReplenishAccountByCode(paymentId: String, code: String): Completable {
        // The confirmation code is sent inside a meta object of the confirmation request for the
        // given payment id.
        return networkApi.confirmReplenishAccount(
            accountNetwork.getMarketCrewId(),
            paymentId,
            ReplenishAccountConfirmationRequest(
                ReplenishAccountConfirmationMetaRequest(code)
            )
        )
    }

    override fun removeReplenishAccount(paymentId: String): Completable {
        return networkApi.removeReplenishAccount(accountNetwork.getMarketCrewId(), paymentId)
    }
}
