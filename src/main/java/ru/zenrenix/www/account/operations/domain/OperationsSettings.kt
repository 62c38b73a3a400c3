/*
 * Operations settings from the server, holding only the minimum date.
 */
package ru.zenrenix.www.account.operations.domain

import java.time.LocalDate

data class OperationsSettings(
    val minDate: LocalDate
)
