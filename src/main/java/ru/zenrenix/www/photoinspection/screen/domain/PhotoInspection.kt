package ru.zenrenix.www.photoinspection.screen.domain

import android.net.Uri

/**
 * One camera angle of an inspection as the screen shows it: its photo, if taken, and how far its
 * upload has got.
 */
data class PhotoInspection(
    val id: Long,
    val type: PhotoInspectionType,
    val status: PhotoInspectionStatus,
    val photo: Uri?,
    val cameraAngle: String,
    val angleRemoteId: Int,
    val sendProgress: Int,
    val photoPlaceholderKind: PhotoPlaceholderKind
)

enum class PhotoInspectionType { PLAN, EXPRESS }

enum class PhotoInspectionStatus { WAITING_PHOTO, WAITING_SEND, IN_QUEUE, SENDING, COMPLETE, ERROR }

enum class PhotoPlaceholderKind { UNKNOWN, FORWARD, BEHIND, LEFT, RIGHT, DRIVER }
