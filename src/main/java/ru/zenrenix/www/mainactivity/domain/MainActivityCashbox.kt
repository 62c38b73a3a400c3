/*
 * Immutable cashbox state; an empty isOpened leaves the open status unset, unlike false, and
 * balance defaults to zero.
 */
package ru.zenrenix.www.mainactivity.domain

import java.util.Optional

data class MainActivityCashbox(
    val useManualCashboxControl: Boolean = false,
    val blockAccessToOrdersIfCashboxClosed: Boolean = false,
    val isOpened: Optional<Boolean> = Optional.empty(),
    val isBlocked: Boolean = false,
    val balance: Float = 0F
)
