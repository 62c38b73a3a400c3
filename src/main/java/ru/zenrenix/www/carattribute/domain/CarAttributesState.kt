/*
 * Immutable state holding the attribute list, an optional active poll pair with its visibility,
 * the send-button flag and a finish flag.
 */
package ru.zenrenix.www.carattribute.domain

data class CarAttributesState(
    val attributes: List<CarAttribute> = emptyList(),
    val activePoll: Pair<Int, Int>? = null,
    val showActivePoll: Boolean = false,
    val enabledSendButton: Boolean = false,
    val finishActivity: Boolean = false
)
