/*
 * Pairs a photo verification status with a sending flag, defaulting to moderation off and not
 * sending.
 */
package ru.zenrenix.www.menu.mainmenu.domain

data class VerifiedPhotoInfo(
    val verifiedStatus: VerifiedStatus = VerifiedStatus.MODERATION_OFF,
    val isSendingPhoto: Boolean = false
)
