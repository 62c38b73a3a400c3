package ru.zenrenix.www.core.data.database.converter.photoinspection

enum class DBPhotoType {
    DRIVER_PHOTO,
    CAR_PHOTO,
    PHOTO_INSPECTION
}
