/*
 * Immutable state for a combined-order part's top panel; every field defaults to null or false.
 */
package ru.zenrenix.www.order.combineorder.presentation

data class CombineOrderPartTopPanelItem(
    val orderStatus: CombineOrderPartTopPanelStatus? = null,
    val getTime: Long? = null,
    val waitTime: Long? = null,
    val isPayWaiting: Boolean = false
)
