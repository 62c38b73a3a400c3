/*
 * Immutable snapshot of the loaded reasons, the selected reason and its comment, all empty by
 * default.
 */
package ru.zenrenix.www.order.refusereason.domain

import java.util.Optional

internal data class RefuseReasonState(
    val refuseReasons: List<RefuseReason> = listOf(),
    val currentReason: Optional<RefuseReason> = Optional.empty(),
    val currentReasonComment: String = ""
)
