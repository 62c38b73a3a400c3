/*
 * Cashbox status result: code, success flag, guid, error text, balance.
 */
package ru.zenrenix.www.core.data.network.cashbox

data class CashboxStatusResponse(
        val code: Int,
        val isSuccess: Boolean,
        val guid: String,
        val errorMessage: String,
        val balance: Float
)
