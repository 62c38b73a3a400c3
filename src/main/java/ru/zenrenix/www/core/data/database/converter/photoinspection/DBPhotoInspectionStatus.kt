/*
 * Six stages of a photo inspection, from waiting for a photo to complete or error.
 */
package ru.zenrenix.www.core.data.database.converter.photoinspection

enum class DBPhotoInspectionStatus {
    WAITING_PHOTO,
    WAITING_SEND,
    IN_QUEUE,
    SENDING,
    COMPLETE,
    ERROR
}
