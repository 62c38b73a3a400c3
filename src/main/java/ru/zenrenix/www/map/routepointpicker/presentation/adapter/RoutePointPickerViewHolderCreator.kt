/*
 * Ties the route point row layout to the ROUTE_POINT view type, whose ordinal is 0. It passes the
 * click handler on to each holder it creates.
 */
package ru.zenrenix.www.map.routepointpicker.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.map.R

class RoutePointPickerViewHolderCreator(
    private val itemClick: (RoutePointPickerItem) -> Unit
) : BaseViewHolderCreator<RoutePointPickerItem, RoutePointPickerViewHolder>(
    RoutePointPickerItemType.ROUTE_POINT.ordinal,
    R.layout.route_point_picker_item
) {
    override fun createViewHolder(itemView: View) = RoutePointPickerViewHolder(itemView, itemClick)
}
