package ru.zenrenix.www.photoinspection.screen.presentation

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspection
import ru.zenrenix.www.photoinspection.screen.presentation.adapter.PhotoInspectionItem
import ru.zenrenix.www.photoinspection.screen.presentation.adapter.PhotoInspectionTypeItem

/**
 * Each inspection type under its own title, plan before express.
 */
internal fun List<PhotoInspection>.toPhotoInspectionItems(): List<BaseListItem> =
    groupBy { it.type }.toSortedMap().flatMap { (type, photoInspections) ->
        listOf(PhotoInspectionTypeItem(type)) + photoInspections.map { PhotoInspectionItem(it) }
    }
