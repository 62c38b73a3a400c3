/*
 * Carries one incoming photo inspection entry into PhotoInspectionSync, which pairs it with a
 * stored row by its key fields and copies the rest into a PhotoInspectionEntity.
 */
package ru.zenrenix.www.photoinspection.controller

import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionType
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoPlaceholderKind

/**
 * As a data class its equality covers all eight fields, while the sync compares only chosen ones.
 */
data class PhotoInspectionSyncDto(
    val type: DBPhotoInspectionType,
    val cameraAngle: String,
    val cameraAngleTranslations: Map<String, String>,
    val cameraAngleRemoteId: Int,
    val status: DBPhotoInspectionStatus,
    val isNeed: Boolean,
    val userId: Long,
    val photoPlaceholderKind: DBPhotoPlaceholderKind
)
