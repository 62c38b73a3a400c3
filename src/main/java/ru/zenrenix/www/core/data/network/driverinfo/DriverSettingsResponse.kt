/*
 * Driver feature flags: standing on the border defaults to allowed, while client rating and
 * performance rating default to off.
 */
package ru.zenrenix.www.core.data.network.driverinfo

data class DriverSettingsResponse(
    val isCanSetRatingToClient: Boolean = false,
    val isPerformanceIndicatorEnabled: Boolean = false, // рейтинг от исполнительности
    val alwaysCanStartBorder: Boolean = true // всегда есть возможность встать на границу
)
