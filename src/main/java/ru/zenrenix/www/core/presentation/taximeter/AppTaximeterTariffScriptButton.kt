/*
 * Pairs a tariff script button label and long-click flag with its click action.
 */
package ru.zenrenix.www.core.presentation.taximeter

data class AppTaximeterTariffScriptButton(
    val name: String,
    val isLongClickable: Boolean,
    val action: () -> Unit
)
