/*
 * One photo entry: only id and cameraAngle are required, and the defaults describe a clickable,
 * unsent entry waiting for a photo.
 */
package ru.zenrenix.www.candidate.candidatephoto.domain

import android.net.Uri

data class CandidatePhoto(
    val id: Long,
    val status: CandidatePhotoStatus = CandidatePhotoStatus.WAITING_PHOTO,
    val photo: Uri? = null,
    val sendPhoto: Uri? = null,
    val cameraAngle: CandidatePhotoCameraAngle,
    val clickable: Boolean = true,
    val isSuccessSend: Boolean = false
)
