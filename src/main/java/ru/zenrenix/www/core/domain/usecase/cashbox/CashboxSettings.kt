package ru.zenrenix.www.core.domain.usecase.cashbox

import java.util.Optional

/**
 * The cloud cashbox's settings for the driver and what is known of its state: open, closed
 * (each absent until the server tells), blocked, and its balance.
 */
data class CashboxSettings(
    val useManualCashboxControl: Boolean = false,
    val blockAccessToOrdersIfCashboxClosed: Boolean = false,
    val cashboxIsOpened: Optional<Boolean> = Optional.empty(),
    val cashboxIsClosed: Optional<Boolean> = Optional.empty(),
    val cashboxIsBlocked: Boolean = false,
    val balance: Float = 0f
)
