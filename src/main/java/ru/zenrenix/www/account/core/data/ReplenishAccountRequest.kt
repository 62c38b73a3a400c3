/*
 * Outer request body wrapping the replenish data object.
 */
package ru.zenrenix.www.account.core.data

data class ReplenishAccountRequest(
    val data: ReplenishAccountDataRequest
)
