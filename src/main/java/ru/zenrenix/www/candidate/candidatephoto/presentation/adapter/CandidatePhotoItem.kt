/*
 * One list row built from a CandidatePhoto.
 */
package ru.zenrenix.www.candidate.candidatephoto.presentation.adapter

import android.net.Uri
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhoto
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoStatus
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/** One camera angle to photograph, with its photo once taken. */
data class CandidatePhotoItem(
    override val id: Long,
    val name: String,
    val photo: Uri?,
    val status: CandidatePhotoStatus,
    val clickable: Boolean
) : BaseListItem {
    /**
     * Must match the view type 0 that CandidatePhotoViewHolderCreator registers, so rows of this
     * item get that holder.
     */
    override val typeId: Int = 0
}

/**
 * Copies the photo's fields, taking the row's name from its camera angle.
 */
fun CandidatePhoto.toCandidatePhotoItem() = CandidatePhotoItem(
    id = id,
    name = cameraAngle.name,
    photo = photo,
    status = status,
    clickable = clickable
)
