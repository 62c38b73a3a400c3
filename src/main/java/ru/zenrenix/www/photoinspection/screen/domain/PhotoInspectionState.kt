/*
 * Immutable state of the photo inspection screen. With the defaults, a new screen starts as
 * loading, with sending disabled and no camera output Uri yet.
 */
package ru.zenrenix.www.photoinspection.screen.domain

import android.net.Uri
import java.util.Optional

data class PhotoInspectionState(
    val photoInspections: List<PhotoInspection> = emptyList(),
    val currentPhotoInspection: PhotoInspection? = null,
    val isNeedCameraPermissions: Boolean = false,
    val cameraUri: Optional<Uri> = Optional.empty(),
    val isSendEnabled: Boolean = false,
    val isInProgress: Boolean = true,
    val isSendCompleted: Boolean = false,
)
