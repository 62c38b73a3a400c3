/*
 * One entry of an account response: its id and attributes.
 */
package ru.zenrenix.www.account.core.data

data class PaymentAccountDataResponse(
    val id: String,
    val attributes: PaymentAccountAttributesResponse
)
