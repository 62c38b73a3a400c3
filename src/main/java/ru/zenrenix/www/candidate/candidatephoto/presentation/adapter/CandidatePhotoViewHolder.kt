/*
 * Binds a photo inspection row: its angle name, its photo or a theme-tinted placeholder, a status
 * text, and a tap handler that acts only for clickable items.
 */
package ru.zenrenix.www.candidate.candidatephoto.presentation.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoStatus
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

/**
 * Registers holders under view type 0, the type every CandidatePhotoItem reports, and hands each
 * holder the tap callback and theme flag.
 */
class CandidatePhotoViewHolderCreator(
    private val onClick: (CandidatePhotoItem) -> Unit,
    private val isDayTheme: Boolean
) : BaseViewHolderCreator<CandidatePhotoItem, CandidatePhotoViewHolder>(0, R.layout.photo_inspection_item) {
    override fun createViewHolder(itemView: View) = CandidatePhotoViewHolder(itemView, onClick, isDayTheme)
}

/**
 * The angle's photo or, until it is taken, a placeholder in the theme's shade; taps count only
 * while the item is clickable.
 */
class CandidatePhotoViewHolder(
    itemView: View,
    private val onClick: (CandidatePhotoItem) -> Unit,
    private val isDayTheme: Boolean
) : BaseViewHolder<CandidatePhotoItem>(itemView) {

    private val imagePhoto: ImageView = itemView.findViewById(R.id.image_photo)
    private val textCameraAngle: TextView = itemView.findViewById(R.id.text_camera_angle)
    private val textStatus: TextView = itemView.findViewById(R.id.text_status)

    override fun bind(listItem: CandidatePhotoItem) {
        // Set again on every bind so the listener refers to the item now shown, not one a recycled
        // holder showed before.
        itemView.setOnClickListener { if (listItem.clickable) onClick(listItem) }
        textCameraAngle.text = listItem.name
        if (listItem.photo != null) {
            // A recycled holder may still carry the placeholder's tint; clearing it keeps a real
            // photo from being tinted.
            imagePhoto.clearColorFilter()
            imagePhoto.setImageURI(listItem.photo)
        } else {
            imagePhoto.setImageResource(R.drawable.photo_inspection_placeholder)
            imagePhoto.setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    if (isDayTheme) R.color.photo_inspection_placeholder_day else R.color.photo_inspection_placeholder_night
                )
            )
        }
        // SENT and ERROR win over a present photo, and an unsent item with a photo reads as
        // waiting to send, e.g. WAITING_PHOTO plus a photo gives photo_inspection_waiting_send.
        textStatus.setText(
            when {
                listItem.status == CandidatePhotoStatus.SENT -> R.string.photo_inspection_complete
                listItem.status == CandidatePhotoStatus.ERROR -> R.string.photo_inspection_error
                listItem.photo != null -> R.string.photo_inspection_waiting_send
                else -> R.string.photo_inspection_waiting_photo
            }
        )
    }
}
