/*
 * Immutable picker state whose defaults are no point, no results, address input enabled and idle.
 */
package ru.zenrenix.www.map.mappointpicker.domain

import java.util.Optional
import ru.zenrenix.www.core.domain.map.MapPoint

data class MapPointPickerState(
    val mapPoint: Optional<MapPoint> = Optional.empty(),
    val addressList: List<MapPoint> = listOf(),
    val isAddressEnabled: Boolean = true,
    val isInProgress: Boolean = false
)
