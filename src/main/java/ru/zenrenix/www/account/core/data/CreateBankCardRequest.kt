/*
 * Top of the POST body, serialized as data.attributes.
 */
package ru.zenrenix.www.account.core.data

data class CreateBankCardRequest(
    val data: CreateBankCardDataRequest
)
