/*
 * Middle layer of the card request body, holding the attributes.
 */
package ru.zenrenix.www.account.core.data

data class CreateBankCardDataRequest(
    val attributes: CreateBankCardAttributesRequest
)
