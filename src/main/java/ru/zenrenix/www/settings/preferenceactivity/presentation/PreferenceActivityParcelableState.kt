package ru.zenrenix.www.settings.preferenceactivity.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The fragment manager keeps the open settings screen, so nothing else is saved.
 */
@Parcelize
class PreferenceActivityParcelableState : Parcelable
