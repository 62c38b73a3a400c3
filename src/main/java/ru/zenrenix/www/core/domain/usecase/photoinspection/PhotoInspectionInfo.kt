/*
 * Groups three required flags, with no defaults, for photo inspection needs.
 */
package ru.zenrenix.www.core.domain.usecase.photoinspection

data class PhotoInspectionInfo(
    val isNeedPhotoInspection: Boolean,
    val isNeedPlan: Boolean,
    val isNeedExpress: Boolean
)
