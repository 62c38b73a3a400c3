/*
 * Describes a planned shift with its id, name, time window, cost, type and a status code. Any
 * omitted field takes its default, and status defaults to -1.
 */
package ru.zenrenix.www.core.data.network.shift

import java.time.LocalDateTime

data class PlanShiftResponse(
    val id: Int = 0,
    val name: String = "",
    val startTime: LocalDateTime = LocalDateTime.of(1970, 1, 1, 0, 0, 0),
    val finishTime: LocalDateTime = LocalDateTime.of(1970, 1, 1, 0, 0, 0),
    val cost: Float = 0f,
    val type: ShiftTypeResponse = ShiftTypeResponse.LIMITED,
    val status: Int = -1
)
