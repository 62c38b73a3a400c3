/*
 * Pairs an id with the attributes that hold the code.
 */
package ru.zenrenix.www.account.core.data

data class FinishCreateBankCardDataRequest(
    val id: String,
    val attributes: FinishCreateBankCardAttributesRequest
)
