/*
 * Gives each profile photo type its integer code, DRIVER 1 and CAR 2, the same codes
 * ProfilePhotoTypeConverter writes.
 */
package ru.zenrenix.www.core.data.database.converter.profilephoto

internal fun DBProfilePhotoType.toInt(): Int {
    return when (this) {
        DBProfilePhotoType.DRIVER -> 1
        DBProfilePhotoType.CAR -> 2
    }
}
