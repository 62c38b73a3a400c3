/*
 * Profile photo permissions, each false by default, plus a maximum photo size defaulting to 1.0.
 */
package ru.zenrenix.www.core.data.network.profilephoto

data class ProfilePhotoSettingsResponse(
    val allowCarPhoto: Boolean = false,
    val allowDriverPhoto: Boolean = false,
    val allowChangingCarPhoto: Boolean = false,
    val allowChangingDriverPhoto: Boolean = false,
    val maxPhotoSize: Float = 1.0f
)
