package ru.zenrenix.www.photoinspection.controller

import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType

/**
 * The upload in progress: its guid, what it shows, and how many of its parts the server has.
 */
internal data class SendPhotoPart(
    val guid: String,
    val cameraAngleId: Int,
    val photoInspectionType: Int,
    val sendParts: Long,
    val totalParts: Long,
    val dBPhotoType: DBPhotoType
)
