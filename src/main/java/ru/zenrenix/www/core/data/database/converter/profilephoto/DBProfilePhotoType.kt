/*
 * Whether a profile photo shows the driver or the car.
 */
package ru.zenrenix.www.core.data.database.converter.profilephoto

enum class DBProfilePhotoType {
    DRIVER,
    CAR
}
