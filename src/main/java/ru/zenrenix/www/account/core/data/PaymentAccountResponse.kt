/*
 * Response body holding a single account entry under data.
 */
package ru.zenrenix.www.account.core.data

data class PaymentAccountResponse(
    val data: PaymentAccountDataResponse
)
