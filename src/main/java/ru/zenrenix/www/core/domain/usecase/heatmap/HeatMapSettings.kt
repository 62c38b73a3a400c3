/*
 * Holds a single flag, off by default, that enables the heat map.
 */
package ru.zenrenix.www.core.domain.usecase.heatmap

data class HeatMapSettings(
    val isHeatMapEnabled: Boolean = false
)
