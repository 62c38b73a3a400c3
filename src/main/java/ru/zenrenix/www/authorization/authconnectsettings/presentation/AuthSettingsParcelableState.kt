package ru.zenrenix.www.authorization.authconnectsettings.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The settings are read again from the preferences, so nothing is kept.
 */
@Parcelize
class AuthSettingsParcelableState : Parcelable
