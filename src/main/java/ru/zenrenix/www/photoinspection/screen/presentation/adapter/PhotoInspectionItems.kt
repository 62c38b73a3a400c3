package ru.zenrenix.www.photoinspection.screen.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspection
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionType

enum class PhotoInspectionItemType { TYPE, PHOTO_INSPECTION }

/**
 * The title above the angles of one inspection type; its id is negative so it never meets a row id.
 */
data class PhotoInspectionTypeItem(val type: PhotoInspectionType) : BaseListItem {
    override val id: Long = -1L - type.ordinal
    override val typeId: Int = PhotoInspectionItemType.TYPE.ordinal
}

data class PhotoInspectionItem(val photoInspection: PhotoInspection) : BaseListItem {
    override val id: Long = photoInspection.id
    override val typeId: Int = PhotoInspectionItemType.PHOTO_INSPECTION.ordinal
}
