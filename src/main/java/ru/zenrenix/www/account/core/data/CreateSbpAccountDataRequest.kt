/*
 * Holds the attributes object that forms the data part of a request.
 */
package ru.zenrenix.www.account.core.data

data class CreateSbpAccountDataRequest(
    val attributes: CreateSbpAccountAttributesRequest
)
