/*
 * Cashbox settings; both flags default to false when not supplied.
 */
package ru.zenrenix.www.core.data.network.cashbox

data class CashboxSettingsResponse(
    val useManualCashboxControl: Boolean = false,
    val useBlockAccessToOrdersIfCashboxClosed: Boolean = false
)
