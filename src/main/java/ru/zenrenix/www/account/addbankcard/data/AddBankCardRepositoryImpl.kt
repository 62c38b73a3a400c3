/*
 * Adapts the account network API to the add-card domain: each call reads the market crew id from
 * AccountNetwork and the operation type value, wraps form data in nested data/attributes request
 * objects, and maps the response into domain types such as PayGateSettings or
 * CreateBankCardResult. Card and SBP creation both resolve to CreateBankCardResult, and
 * finishCreateBankCard later confirms a created card by its id, so it expects an id taken from an
 * earlier create call.
 */
package ru.zenrenix.www.account.addbankcard.data

import io.reactivex.Single

import javax.inject.Inject

import ru.zenrenix.www.account.addbankcard.domain.AddBankCardRepository
import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.account.core.data.CreateBankCardAttributesRequest
import ru.zenrenix.www.account.core.data.CreateBankCardDataRequest
import ru.zenrenix.www.account.core.data.CreateBankCardRequest
import ru.zenrenix.www.account.core.data.CreateSbpAccountAttributesRequest
import ru.zenrenix.www.account.core.data.CreateSbpAccountDataRequest
import ru.zenrenix.www.account.core.data.CreateSbpAccountRequest
import ru.zenrenix.www.account.core.data.FinishCreateBankCardAttributesRequest
import ru.zenrenix.www.account.core.data.FinishCreateBankCardDataRequest
import ru.zenrenix.www.account.core.data.FinishCreateBankCardRequest
import ru.zenrenix.www.account.core.domain.CreateBankCardResult
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.presentation.account.BankCardOperationType

class AddBankCardRepositoryImpl @Inject constructor(
    private val bankCardOperationType: BankCardOperationType,
    private val networkApi: AccountNetworkApi,
    private val accountNetwork: AccountNetwork
) : AddBankCardRepository {

    /**
     * Settings are requested per crew and operation type, so a different BankCardOperationType
     * injected here yields different settings.
     */
    override fun getPayGateSettings(): Single<PayGateSettings> =
        networkApi.getPayGateSettings(accountNetwork.getMarketCrewId(), bankCardOperationType.value)
            .map { it.toPayGateSettings() }

    override fun getAgreementText(): Single<String> =
        networkApi.getAgreementText(accountNetwork.getMarketCrewId(), bankCardOperationType.value)
            .map { it.toAgreementText() }

    override fun createBankCard(
        phone: String,
        email: String,
        cardNumber: String,
        cardOwner: String,
        cardExpiryDate: String,
        cardCvv: String
    ): Single<CreateBankCardResult> {
        // The crew id goes both into the request body and, below, into the call path, while the
        // operation type value is sent as groupId.
        val data = CreateBankCardDataRequest(
            attributes = CreateBankCardAttributesRequest(
                phoneNumber = phone,
                email = email,
                crewId = accountNetwork.getMarketCrewId(),
                groupId = bankCardOperationType.value,
                pan = cardNumber,
                cardOwner = cardOwner,
                cardExpiry = cardExpiryDate,
                secureCode = cardCvv,
            )
        )
        return networkApi.createBankCard(
            accountNetwork.getMarketCrewId(),
            CreateBankCardRequest(data = data)
        ).map { it.toCreateBankCardResult() }
    }

    /**
     * Attributes are passed by position in the order phone, email, crew id, operation type value.
     */
    override fun createSbpAccount(phone: String, email: String): Single<CreateBankCardResult> =
        networkApi.createSbpAccount(
            accountNetwork.getMarketCrewId(),
            CreateSbpAccountRequest(
                CreateSbpAccountDataRequest(
                    attributes = CreateSbpAccountAttributesRequest(
                        phone,
                        email,
                        accountNetwork.getMarketCrewId(),
                        bankCardOperationType.value
                    )
                )
            )
        ).map { it.toCreateBankCardResult() }

    /**
     * The sum is sent as the confirmation code in Float.toString form, so 10f goes out as "10.0"
     * and 1.5f as "1.5"; the card id appears both in the path and in the data object.
     */
    override fun finishCreateBankCard(bankCardId: String, sum: Float): Single<CreateBankCardResult> =
        networkApi.finishCreateBankCard(
            accountNetwork.getMarketCrewId(),
            bankCardId,
            FinishCreateBankCardRequest(
                data = FinishCreateBankCardDataRequest(
                    id = bankCardId,
                    attributes = FinishCreateBankCardAttributesRequest(confirmationCode = sum.toString())
                )
            )
        )
            .map { result -> result.toCreateBankCardResult() }
}
