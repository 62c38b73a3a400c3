/*
 * Response body whose data field lists the account entries.
 */
package ru.zenrenix.www.account.core.data

data class GetPaymentAccountsResponse(
    val data: List<PaymentAccountDataResponse>
)
