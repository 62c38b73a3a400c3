/*
 * Turns the driver's payment-account operations into AccountNetworkApi requests and maps the
 * server's account records to PaymentMethodAccount. Every request is scoped by the crew id from
 * AccountNetwork, which is read again on each call, so nothing is cached between requests. Listing
 * and creating return mapped accounts as Single. Removal and the money-target switch are
 * Completable and carry no body. The mapping below decides between ACCOUNT and BALANCE from the
 * server's payment types.
 */
package ru.zenrenix.www.account.paymentmethod.data

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.account.core.data.CreateSbpAccountAttributesRequest
import ru.zenrenix.www.account.core.data.CreateSbpAccountDataRequest
import ru.zenrenix.www.account.core.data.CreateSbpAccountRequest
import ru.zenrenix.www.account.core.data.EditPaymentAccountAttributesRequest
import ru.zenrenix.www.account.core.data.EditPaymentAccountDataRequest
import ru.zenrenix.www.account.core.data.EditPaymentAccountRequest
import ru.zenrenix.www.account.core.data.PaymentAccountDataResponse
import ru.zenrenix.www.account.core.data.PaymentAccountType
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethod
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodAccount
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodRepository
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.presentation.account.BankCardOperationType

/**
 * The driver's virtual (payment) account at the pay gate: where the money of paid orders goes.
 */
class PaymentMethodRepositoryImpl @Inject constructor(
    private val accountNetwork: AccountNetwork,
    private val networkApi: AccountNetworkApi
) : PaymentMethodRepository {

    /**
     * A single request fetches all of the crew's accounts, and each data entry is mapped on its
     * own, so an empty data list yields an empty list rather than an error.
     */
    override fun getPaymentAccounts(): Single<List<PaymentMethodAccount>> =
        networkApi.getPaymentAccounts(accountNetwork.getMarketCrewId())
            .map { response -> response.data.map { it.toPaymentMethodAccount() } }

    /**
     * The account is opened for the phone (SBP), without an email.
     */
    override fun addPaymentAccount(phone: String): Single<PaymentMethodAccount> =
        networkApi.createPaymentAccount(
            accountNetwork.getMarketCrewId(),
            CreateSbpAccountRequest(
                CreateSbpAccountDataRequest(
                    CreateSbpAccountAttributesRequest(
                        phone,
                        "",
                        accountNetwork.getMarketCrewId(),
                        BankCardOperationType.DIRECT_PAYMENT.value
                    )
                )
            )
        ).map { it.data.toPaymentMethodAccount() }

    /**
     * The server's Completable is returned unchanged, so the caller learns of a failure only
     * through its error signal.
     */
    override fun removePaymentAccount(accountId: String): Completable =
        networkApi.removePaymentAccount(accountNetwork.getMarketCrewId(), accountId)

    /**
     * Payment to the account on means the account takes the orders' money; off, the balance does.
     */
    override fun setAccountPaymentMethod(accountId: String, isPaymentToAccount: Boolean): Completable =
        networkApi.editPaymentAccount(
            accountNetwork.getMarketCrewId(),
            accountId,
            EditPaymentAccountRequest(EditPaymentAccountDataRequest(EditPaymentAccountAttributesRequest(isPaymentToAccount)))
        )
}

/**
 * The money goes to the account when the server lists the virtual account as its target.
 */
internal fun PaymentAccountDataResponse.toPaymentMethodAccount(): PaymentMethodAccount =
    PaymentMethodAccount(
        id = id,
        isPaymentEnabled = attributes.isEnabled,
        paymentMethod = if (attributes.paymentType.contains(PaymentAccountType.VIRTUAL_ACCOUNT)) {
            // For example, a paymentType list that holds VIRTUAL_ACCOUNT among other types still
            // gives ACCOUNT, because only membership is checked.
            PaymentMethod.ACCOUNT
        } else {
            // Any list without VIRTUAL_ACCOUNT, an empty one included, means the orders' money
            // goes to the balance.
            PaymentMethod.BALANCE
        }
    )
