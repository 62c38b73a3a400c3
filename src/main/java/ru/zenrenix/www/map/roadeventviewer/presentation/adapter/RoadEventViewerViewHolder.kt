/*
 * One row kind: the creator ties the attribute row layout to ROAD_EVENT_VIEWER_ITEM_TYPE, which is
 * 0 and is the same typeId that every RoadEventViewerItem reports. The holder writes an item's
 * name and value text.
 */
package ru.zenrenix.www.map.roadeventviewer.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.map.R
import ru.zenrenix.www.map.databinding.RoadEventViewerItemBinding

class RoadEventViewerViewHolder(itemView: View) : BaseViewHolder<RoadEventViewerItem>(itemView) {

    /**
     * The binding is made once per holder and reused on every bind.
     */
    private val binding = RoadEventViewerItemBinding.bind(itemView)

    override fun bind(listItem: RoadEventViewerItem) {
        binding.textName.text = listItem.name
        binding.textValue.text = listItem.value
    }
}

class RoadEventViewerViewHolderCreator :
    BaseViewHolderCreator<RoadEventViewerItem, RoadEventViewerViewHolder>(ROAD_EVENT_VIEWER_ITEM_TYPE, R.layout.road_event_viewer_item) {

    override fun createViewHolder(itemView: View) = RoadEventViewerViewHolder(itemView)
}
