/*
 * Immutable visibility flag plus total and current time values, defaulting to hidden and zero.
 */
package ru.zenrenix.www.order.combineorder.presentation

data class CombineOrderButtonRefuseItem(val isVisible: Boolean = false,
                                        val totalTime: Long = 0L,
                                        val currentTime: Long = 0L)
