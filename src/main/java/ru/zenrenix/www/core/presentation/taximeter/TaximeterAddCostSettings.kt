/*
 * Immutable settings for an added cost: title, current value, min and max bounds, increment,
 * fraction length and close flag, defaulting to increment 1 and length 2.
 */
package ru.zenrenix.www.core.presentation.taximeter

data class TaximeterAddCostSettings(
    val currentValue: Float = 0f,
    val title: String = "",
    val minCost: Float = 0f,
    val maxCost: Float = 0f,
    val incrementValue: Float = 1f,
    val fractionLength: Int = 2,
    val canClose: Boolean = true
)
