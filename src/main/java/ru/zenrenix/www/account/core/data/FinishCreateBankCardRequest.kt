/*
 * Outer request body carrying the id-and-code data object.
 */
package ru.zenrenix.www.account.core.data

data class FinishCreateBankCardRequest(
    val data: FinishCreateBankCardDataRequest
)
