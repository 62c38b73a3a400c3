package ru.zenrenix.www.core.data.network.account

import java.time.LocalDate

/**
 * Whether the driver may see the operations, and from which day.
 */
data class AccountOperationsSettingsResponse(
    val isActive: Boolean = false,
    val minDate: LocalDate = LocalDate.of(1970, 1, 1)
)
