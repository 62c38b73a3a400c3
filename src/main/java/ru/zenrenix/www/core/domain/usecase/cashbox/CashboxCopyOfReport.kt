/*
 * Immutable value holding a report string and its guid, with errorMessage optional.
 */
package ru.zenrenix.www.core.domain.usecase.cashbox

data class CashboxCopyOfReport(
    val reportString: String,
    val guid: String,
    val errorMessage: String = ""
)
