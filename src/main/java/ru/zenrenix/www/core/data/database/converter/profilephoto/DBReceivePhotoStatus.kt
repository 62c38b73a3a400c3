/*
 * Progress of receiving a photo: default, in progress or success.
 */
package ru.zenrenix.www.core.data.database.converter.profilephoto

enum class DBReceivePhotoStatus {
    DEFAULT,
    SUCCESS,
    IN_PROGRESS
}
