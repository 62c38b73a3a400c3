package ru.zenrenix.www.map.roadeventviewer.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * One attribute of the road event: its name and its value as text.
 */
data class RoadEventViewerItem(
    override val id: Long,
    val name: String,
    val value: String
) : BaseListItem {
    override val typeId: Int = ROAD_EVENT_VIEWER_ITEM_TYPE
}

const val ROAD_EVENT_VIEWER_ITEM_TYPE = 0
