/*
 * Immutable value holding printCheckData and guid; orderId and errorMessage have defaults.
 */
package ru.zenrenix.www.core.domain.usecase.cashbox

data class CashboxFiscalInfo(
    val printCheckData: String,
    val guid: String,
    val orderId: Int = 0,
    val errorMessage: String = ""
)
