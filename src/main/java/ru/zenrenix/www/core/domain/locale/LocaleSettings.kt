/*
 * Currency name and miles flag, both defaulted so settings can be built without arguments.
 */
package ru.zenrenix.www.core.domain.locale

data class LocaleSettings(val currencyName: String = "", val isUsedMiles: Boolean = false)
