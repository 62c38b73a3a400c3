/*
 * State of the settings activity: the screen to open, the main one by default.
 */
package ru.zenrenix.www.settings.preferenceactivity.domain

data class PreferenceActivityState(
    val screen: PreferenceActivityScreen = PreferenceActivityScreen.MAIN
)
