/*
 * A withdrawal sum with its day; it defaults to zero on the epoch day.
 */
package ru.zenrenix.www.core.data.network.account

import java.time.LocalDate

data class AccountWithdrawalSumResponse(
    val date: LocalDate = LocalDate.of(1970, 1, 1),
    val sum: Float = 0f
)
