/*
 * Outer request body wrapping the set-current-card data object.
 */
package ru.zenrenix.www.account.core.data

data class SetCurrentSafeDealBankCardRequest(
    val data: SetCurrentSafeDealBankCardDataRequest
)
