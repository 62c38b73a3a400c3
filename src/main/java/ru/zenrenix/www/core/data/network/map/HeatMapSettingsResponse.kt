/*
 * Heat map switch, off by default.
 */
package ru.zenrenix.www.core.data.network.map

import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapSettings

data class HeatMapSettingsResponse(
    val isUsedHeatMap: Boolean = false
) {
    /**
     * Maps isUsedHeatMap straight to isHeatMapEnabled.
     */
    fun toHeatMapSettings() = HeatMapSettings(isHeatMapEnabled = isUsedHeatMap)
}
