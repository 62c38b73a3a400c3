/*
 * Immutable auto-start-shift flags; an empty useAvailableCar means no value was given.
 */
package ru.zenrenix.www.mainactivity.domain

import java.util.Optional

data class MainActivityAutoStartShift(
    val useAutoStartShift: Boolean,
    val wasSentAutoStartShift: Boolean = false,
    val useAvailableCar: Optional<Boolean> = Optional.empty()
)
