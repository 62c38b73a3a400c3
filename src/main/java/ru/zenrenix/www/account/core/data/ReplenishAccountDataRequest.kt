/*
 * Data object holding the replenish attributes of a request.
 */
package ru.zenrenix.www.account.core.data

data class ReplenishAccountDataRequest(
    val attributes: ReplenishAccountAttributesRequest
)
