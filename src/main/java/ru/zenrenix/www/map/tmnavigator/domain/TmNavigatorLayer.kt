/*
 * Navigator layer state; enabled and choosable default to true, but isUsed must be given.
 */
package ru.zenrenix.www.map.tmnavigator.domain

data class TmNavigatorLayer(
    val id: Long,
    val type: TmNavigatorLayerType,
    val isEnabled: Boolean = true,
    val isEnabledToChoose: Boolean = true,
    val isUsed: Boolean
)
