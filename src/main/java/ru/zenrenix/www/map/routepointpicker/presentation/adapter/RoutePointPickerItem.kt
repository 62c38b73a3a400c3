/*
 * Route picker list row that pairs a point's role on the route with its map location.
 */
package ru.zenrenix.www.map.routepointpicker.presentation.adapter

import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class RoutePointPickerItem(
    override val id: Long,
    val type: RoutePointType,
    val mapPoint: MapPoint
) : BaseListItem {

    /**
     * This value comes from the enum constant's position, so reordering RoutePointPickerItemType
     * changes the view type id.
     */
    override val typeId = RoutePointPickerItemType.ROUTE_POINT.ordinal
}
