package ru.zenrenix.www.candidate.candidatemain.domain

import android.net.Uri

/** A photo of the inspection ready to send: the scaled copy's file and the photo view it shows. */
data class CandidatePhoto(
    val sendPhoto: Uri,
    val remotePhotoViewId: Int
)
