/*
 * Immutable description of a tariff button, with defaults for every property.
 */
package ru.zenrenix.www.core.presentation.taximeter

data class TaximeterTariffButton(
    val code: String = "",
    val text: String = "",
    val iconName: String? = null,
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true,
    val isLongClick: Boolean = false
)
