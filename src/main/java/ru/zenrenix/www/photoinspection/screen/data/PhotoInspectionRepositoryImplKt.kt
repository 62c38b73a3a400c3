/*
 * Holds the naming constants for camera files and the conversion from a stored inspection entity
 * to the domain model. The converters are one-to-one enum mappings. Each uses an exhaustive when,
 * so adding a database constant stops compilation until it gets a domain counterpart.
 */
package ru.zenrenix.www.photoinspection.screen.data

import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionType
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoPlaceholderKind
import ru.zenrenix.www.core.data.database.entity.photoinspection.PhotoInspectionEntity
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspection
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionStatus
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionType
import ru.zenrenix.www.photoinspection.screen.domain.PhotoPlaceholderKind

/**
 * Directory argument given to the media store when a camera entry is created.
 */
internal const val DIRECTORY_PHOTO_INSPECTION = "photoinspection"

/**
 * The %s receives System.currentTimeMillis(), so the file name is the millisecond count followed
 * by .jpeg.
 */
internal const val PHOTO_FILE_NAME_FORMAT = "%s.jpeg"

/**
 * Copies fields directly except three: the angle text, chosen by langCode through getCameraAngle;
 * progress, renamed sendProgress; and the three enums, converted below.
 */
internal fun PhotoInspectionEntity.toPhotoInspection(langCode: String): PhotoInspection {
    return PhotoInspection(
        id = id,
        type = type.toPhotoInspectionType(),
        status = status.toPhotoInspectionStatus(),
        photo = photo,
        cameraAngle = getCameraAngle(langCode),
        angleRemoteId = cameraAngleRemoteId,
        sendProgress = progress,
        photoPlaceholderKind = photoPlaceholderKind.toPlaceholderKind()
    )
}

private fun DBPhotoInspectionType.toPhotoInspectionType(): PhotoInspectionType {
    return when (this) {
        DBPhotoInspectionType.PLAN -> PhotoInspectionType.PLAN
        DBPhotoInspectionType.EXPRESS -> PhotoInspectionType.EXPRESS
    }
}

/**
 * Maps each status to the domain constant of the same name. The repository sets WAITING_SEND when
 * a photo is attached and IN_QUEUE when sending is requested.
 */
private fun DBPhotoInspectionStatus.toPhotoInspectionStatus(): PhotoInspectionStatus {
    return when (this) {
        DBPhotoInspectionStatus.WAITING_PHOTO -> PhotoInspectionStatus.WAITING_PHOTO
        DBPhotoInspectionStatus.WAITING_SEND -> PhotoInspectionStatus.WAITING_SEND
        DBPhotoInspectionStatus.IN_QUEUE -> PhotoInspectionStatus.IN_QUEUE
        DBPhotoInspectionStatus.SENDING -> PhotoInspectionStatus.SENDING
        DBPhotoInspectionStatus.COMPLETE -> PhotoInspectionStatus.COMPLETE
        DBPhotoInspectionStatus.ERROR -> PhotoInspectionStatus.ERROR
    }
}

/**
 * UNKNOWN is carried over as its own value rather than treated as missing, so callers must handle
 * it explicitly.
 */
private fun DBPhotoPlaceholderKind.toPlaceholderKind(): PhotoPlaceholderKind {
    return when (this) {
        DBPhotoPlaceholderKind.UNKNOWN -> PhotoPlaceholderKind.UNKNOWN
        DBPhotoPlaceholderKind.FORWARD -> PhotoPlaceholderKind.FORWARD
        DBPhotoPlaceholderKind.BEHIND -> PhotoPlaceholderKind.BEHIND
        DBPhotoPlaceholderKind.LEFT -> PhotoPlaceholderKind.LEFT
        DBPhotoPlaceholderKind.RIGHT -> PhotoPlaceholderKind.RIGHT
        DBPhotoPlaceholderKind.DRIVER -> PhotoPlaceholderKind.DRIVER
    }
}
