/*
 * Holds an optional shift-start result with a comment, type and optional date.
 */
package ru.zenrenix.www.mainactivity.domain

import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult

/**
 * With no arguments, both Optionals are empty and type is -1.
 */
data class MainActivityStartShiftResult(
    val result: Optional<StartShiftResult> = Optional.empty(),
    val comment: String = "",
    val type: Int = -1,
    val date: Optional<LocalDateTime> = Optional.empty()
)
