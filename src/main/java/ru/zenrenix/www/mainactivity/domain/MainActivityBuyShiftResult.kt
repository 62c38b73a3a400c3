/*
 * Immutable shift-purchase outcome; by default the result is empty and hasCost is false.
 */
package ru.zenrenix.www.mainactivity.domain

import java.util.Optional

import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum

data class MainActivityBuyShiftResult(
    val result: Optional<BuyShiftResultEnum> = Optional.empty(),
    val hasCost: Boolean = false
)
