package ru.zenrenix.www.settings.preferenceactivity.domain

/**
 * The settings screen the activity opens with.
 */
enum class PreferenceActivityScreen {
    MAIN,
    FUNCTIONAL,
    OBD,
    COMMON
}
