/*
 * Renders one row of the route point picker and reports taps on it. The view binding is created
 * once per holder. Each bind call fills in the title, the icon and the address from the item, then
 * attaches the click handler again with that item. A recycled row therefore reports the item it
 * currently shows.
 */
package ru.zenrenix.www.map.routepointpicker.presentation.adapter

import android.view.View
import androidx.core.content.ContextCompat
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.map.R
import ru.zenrenix.www.map.databinding.RoutePointPickerItemBinding

class RoutePointPickerViewHolder(
    itemView: View,
    private val itemClick: (RoutePointPickerItem) -> Unit
) : BaseViewHolder<RoutePointPickerItem>(itemView) {

    private val binding = RoutePointPickerItemBinding.bind(itemView)

    override fun bind(listItem: RoutePointPickerItem) {
        renderTitle(listItem)
        renderIcon(listItem)
        renderAddress(listItem)
        itemView.setThrottleClickListener { itemClick(listItem) }
    }

    private fun renderTitle(listItem: RoutePointPickerItem) {
        // This when must be exhaustive, so a new RoutePointType subtype won't compile until it
        // gets a title here and an icon below.
        val titleRes = when (listItem.type) {
            RoutePointType.Start -> R.string.address_start_route
            is RoutePointType.Stop -> R.string.nav_stop
            RoutePointType.Finish -> R.string.address_finish_route
        }
        binding.textTitle.text = itemView.context.getString(titleRes)
    }

    private fun renderIcon(listItem: RoutePointPickerItem) {
        // Only stops show a number; for example, a Stop with index 2 shows "2". Other types set
        // empty text so a recycled row keeps no old number.
        val iconText = if (listItem.type is RoutePointType.Stop) listItem.type.index.toString() else ""
        val iconRes = when (listItem.type) {
            RoutePointType.Start -> R.drawable.ic_address_start
            is RoutePointType.Stop -> R.drawable.ic_address_stop
            RoutePointType.Finish -> R.drawable.ic_address_finish
        }
        with(binding.textIcon) {
            text = iconText
            background = ContextCompat.getDrawable(context, iconRes)
        }
    }

    private fun renderAddress(listItem: RoutePointPickerItem) {
        binding.textAddress.text = listItem.mapPoint.address
    }
}
