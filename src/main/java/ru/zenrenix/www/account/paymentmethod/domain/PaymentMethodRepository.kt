/*
 * Network contract for the driver's payment accounts: listing and creating return data, while
 * removal and the money-target switch only report completion.
 */
package ru.zenrenix.www.account.paymentmethod.domain

import io.reactivex.Completable
import io.reactivex.Single

interface PaymentMethodRepository {
    fun getPaymentAccounts(): Single<List<PaymentMethodAccount>>
    fun addPaymentAccount(phone: String): Single<PaymentMethodAccount>
    fun removePaymentAccount(accountId: String): Completable
    fun setAccountPaymentMethod(accountId: String, isPaymentToAccount: Boolean): Completable
}
