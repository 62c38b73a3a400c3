package ru.zenrenix.www.menu.mainmenu.domain

/**
 * Where the car's photo is in its verification.
 */
enum class VerifiedStatus {
    MODERATION_OFF,
    ON_MODERATION,
    MODERATION_SUCCESS,
}
