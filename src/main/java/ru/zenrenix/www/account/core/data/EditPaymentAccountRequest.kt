/*
 * Nests edit attributes in a data object, which the request body carries.
 */
package ru.zenrenix.www.account.core.data

data class EditPaymentAccountDataRequest(
    val attributes: EditPaymentAccountAttributesRequest
)

data class EditPaymentAccountRequest(
    val data: EditPaymentAccountDataRequest
)
