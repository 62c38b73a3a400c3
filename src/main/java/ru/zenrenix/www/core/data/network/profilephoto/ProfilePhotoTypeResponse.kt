/*
 * The two kinds of profile photo: the driver's and the car's.
 */
package ru.zenrenix.www.core.data.network.profilephoto

enum class ProfilePhotoTypeResponse {
    DRIVER,
    CAR
}
