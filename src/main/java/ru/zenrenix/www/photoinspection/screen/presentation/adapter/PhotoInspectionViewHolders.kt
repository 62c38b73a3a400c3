/*
 * Row holders for the list built by toPhotoInspectionItems. Each creator registers a layout under
 * the typeId its item reports, which is the ordinal of PhotoInspectionItemType, and its holder
 * binds that item. A type row shows the inspection type's title. An angle row shows the photo or a
 * tinted placeholder, the angle's name and its status, and passes clicks to onClick.
 */
package ru.zenrenix.www.photoinspection.screen.presentation.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspection
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionStatus
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionType

/**
 * The first argument must match the typeId that PhotoInspectionTypeItem reports.
 */
class PhotoInspectionTypeViewHolderCreator : BaseViewHolderCreator<PhotoInspectionTypeItem, PhotoInspectionTypeViewHolder>(
    PhotoInspectionItemType.TYPE.ordinal,
    R.layout.photo_inspection_type_item
) {
    override fun createViewHolder(itemView: View) = PhotoInspectionTypeViewHolder(itemView)
}

class PhotoInspectionTypeViewHolder(itemView: View) : BaseViewHolder<PhotoInspectionTypeItem>(itemView) {

    /**
     * Looks the title view up on each bind; the when covers each type, so a new type fails to
     * compile until it gets a title.
     */
    override fun bind(listItem: PhotoInspectionTypeItem) {
        itemView.findViewById<TextView>(R.id.text_title).setText(
            when (listItem.type) {
                PhotoInspectionType.PLAN -> R.string.photo_inspection_plan
                PhotoInspectionType.EXPRESS -> R.string.photo_inspection_express
            }
        )
    }
}

class PhotoInspectionViewHolderCreator(
    private val onClick: (PhotoInspection) -> Unit,
    private val isDayTheme: Boolean
) : BaseViewHolderCreator<PhotoInspectionItem, PhotoInspectionViewHolder>(
    PhotoInspectionItemType.PHOTO_INSPECTION.ordinal,
    R.layout.photo_inspection_item
) {
    override fun createViewHolder(itemView: View) = PhotoInspectionViewHolder(itemView, onClick, isDayTheme)
}

/**
 * The angle's photo or, until it is taken, a placeholder in the theme's shade; the status line
 * shows the upload's progress while it is sent.
 */
class PhotoInspectionViewHolder(
    itemView: View,
    private val onClick: (PhotoInspection) -> Unit,
    private val isDayTheme: Boolean
) : BaseViewHolder<PhotoInspectionItem>(itemView) {

    private val imagePhoto: ImageView = itemView.findViewById(R.id.image_photo)
    private val textCameraAngle: TextView = itemView.findViewById(R.id.text_camera_angle)
    private val textStatus: TextView = itemView.findViewById(R.id.text_status)

    /**
     * The listener is set on each bind so that a recycled row reports the item it now shows, not
     * the one it was created for.
     */
    override fun bind(listItem: PhotoInspectionItem) {
        val photoInspection = listItem.photoInspection
        itemView.setOnClickListener { onClick(photoInspection) }
        textCameraAngle.text = photoInspection.cameraAngle
        if (photoInspection.photo != null) {
            // A recycled row may still carry the placeholder's tint; without clearing it, the
            // photo would be drawn in that colour.
            imagePhoto.clearColorFilter()
            imagePhoto.setImageURI(photoInspection.photo)
        } else {
            imagePhoto.setImageResource(R.drawable.photo_inspection_placeholder)
            // The tint is picked by isDayTheme, which is fixed when the creator is made.
            imagePhoto.setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    if (isDayTheme) R.color.photo_inspection_placeholder_day else R.color.photo_inspection_placeholder_night
                )
            )
        }
        textStatus.text = when (photoInspection.status) {
            PhotoInspectionStatus.WAITING_PHOTO -> itemView.context.getString(R.string.photo_inspection_waiting_photo)
            PhotoInspectionStatus.WAITING_SEND -> itemView.context.getString(R.string.photo_inspection_waiting_send)
            PhotoInspectionStatus.IN_QUEUE -> itemView.context.getString(R.string.photo_inspection_in_queue)
            // sendProgress fills the format argument of photo_inspection_sending, so a value of 40
            // appears wherever that string places its argument.
            PhotoInspectionStatus.SENDING ->
                itemView.context.getString(R.string.photo_inspection_sending, photoInspection.sendProgress)
            PhotoInspectionStatus.COMPLETE -> itemView.context.getString(R.string.photo_inspection_complete)
            PhotoInspectionStatus.ERROR -> itemView.context.getString(R.string.photo_inspection_error)
        }
    }
}
