package ru.zenrenix.www.settings.preferenceactivity.presentation

import java.io.Serializable

/**
 * The settings screen to open, as it travels in the intent.
 */
enum class PreferenceActivitySerializableScreen : Serializable {
    MAIN,
    FUNCTIONAL,
    OBD,
    COMMON
}
