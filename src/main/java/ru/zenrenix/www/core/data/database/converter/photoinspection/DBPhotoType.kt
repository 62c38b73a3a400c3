package ru.zenrenix.www.core.data.database.converter.photoinspection

/** In the order of the codes the server takes (PhotoInspectionSender sends the ordinal): 0, 1, 2. */
enum class DBPhotoType {
    PHOTO_INSPECTION,
    DRIVER_PHOTO,
    CAR_PHOTO
}
