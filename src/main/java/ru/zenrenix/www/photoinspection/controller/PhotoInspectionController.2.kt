package ru.zenrenix.www.photoinspection.controller

import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoPlaceholderKind
import ru.zenrenix.www.core.data.network.photoinspection.PhotoTemplateKindResponse

/**
 * Maps each network template kind one-to-one onto the stored placeholder kind; a new response
 * constant needs its own branch here.
 */
private fun PhotoTemplateKindResponse.toPhotoPlaceholderKind() = when (this) {
    PhotoTemplateKindResponse.UNKNOWN -> DBPhotoPlaceholderKind.UNKNOWN
    PhotoTemplateKindResponse.FORWARD -> DBPhotoPlaceholderKind.FORWARD
    PhotoTemplateKindResponse.BEHIND -> DBPhotoPlaceholderKind.BEHIND
    PhotoTemplateKindResponse.LEFT -> DBPhotoPlaceholderKind.LEFT
    PhotoTemplateKindResponse.RIGHT -> DBPhotoPlaceholderKind.RIGHT
    PhotoTemplateKindResponse.DRIVER -> DBPhotoPlaceholderKind.DRIVER
}
