package ru.zenrenix.www.core.data.network.locale

/**
 * Units and currency the service works in.
 */
data class LocaleSettingsResponse(
    val isUsedMiles: Boolean = false,
    val currencyName: String = ""
)
