/*
 * Translates between three forms of a preferences screen: a serializable enum, a domain enum, and
 * the fragment that displays it. A serializable value is first turned into a
 * PreferenceActivityScreen, which is then turned into a fragment. Both when blocks cover every
 * constant with no else branch, so adding a constant requires a new branch here.
 */
package ru.zenrenix.www.settings.preferenceactivity.presentation

import androidx.fragment.app.Fragment
import ru.zenrenix.www.settings.CommonPreferencesFragment
import ru.zenrenix.www.settings.FunctionalPreferencesFragment
import ru.zenrenix.www.settings.MainPreferencesFragment
import ru.zenrenix.www.settings.ObdPreferencesFragment
import ru.zenrenix.www.settings.preferenceactivity.domain.PreferenceActivityScreen

/**
 * Each constant maps to the domain constant of the same name.
 */
fun PreferenceActivitySerializableScreen.toPreferenceActivityScreen(): PreferenceActivityScreen {
    return when (this) {
        PreferenceActivitySerializableScreen.MAIN -> PreferenceActivityScreen.MAIN
        PreferenceActivitySerializableScreen.FUNCTIONAL -> PreferenceActivityScreen.FUNCTIONAL
        PreferenceActivitySerializableScreen.OBD -> PreferenceActivityScreen.OBD
        PreferenceActivitySerializableScreen.COMMON -> PreferenceActivityScreen.COMMON
    }
}

/**
 * A fresh, argument-less fragment is created on every call.
 */
fun PreferenceActivityScreen.toFragment(): Fragment {
    return when (this) {
        PreferenceActivityScreen.MAIN -> MainPreferencesFragment()
        PreferenceActivityScreen.FUNCTIONAL -> FunctionalPreferencesFragment()
        PreferenceActivityScreen.OBD -> ObdPreferencesFragment()
        PreferenceActivityScreen.COMMON -> CommonPreferencesFragment()
    }
}
