/*
 * Driver priority flag and common value, defaulting to disabled and 0.
 */
package ru.zenrenix.www.map.tmnavigator.domain

data class TmNavigatorDriverPriority(
    val isEnabled: Boolean = false,
    val commonPriority: Int = 0
)
