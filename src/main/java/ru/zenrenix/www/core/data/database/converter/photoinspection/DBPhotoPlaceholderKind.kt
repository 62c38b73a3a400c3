/*
 * The view a photo placeholder asks for: a side, the driver, or UNKNOWN.
 */
package ru.zenrenix.www.core.data.database.converter.photoinspection

enum class DBPhotoPlaceholderKind {
    UNKNOWN,
    FORWARD,
    BEHIND,
    LEFT,
    RIGHT,
    DRIVER
}
