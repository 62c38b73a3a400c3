/*
 * Response body whose data field lists the card entries.
 */
package ru.zenrenix.www.account.core.data

data class GetBankCardsResponse(
    val data: List<GetBankCardsDataResponse>
)
