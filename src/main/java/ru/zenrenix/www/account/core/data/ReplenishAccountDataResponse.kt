/*
 * Response data: the entry's id together with its attributes.
 */
package ru.zenrenix.www.account.core.data

data class ReplenishAccountDataResponse(
    val id: String,
    val attributes: ReplenishAccountAttributesResponse
)
