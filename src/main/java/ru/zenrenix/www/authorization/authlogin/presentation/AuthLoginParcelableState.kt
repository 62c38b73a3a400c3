package ru.zenrenix.www.authorization.authlogin.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The login screen reads its data again from the preferences, so nothing is kept.
 */
@Parcelize
class AuthLoginParcelableState : Parcelable
