/*
 * Data object holding the attributes of the set-current-card request.
 */
package ru.zenrenix.www.account.core.data

data class SetCurrentSafeDealBankCardDataRequest(
    val attributes: SetCurrentSafeDealBankCardAttributesRequest
)
