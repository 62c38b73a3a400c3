package ru.zenrenix.www.authorization.authsms.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A code entry starts over after recreation, so nothing is kept.
 */
@Parcelize
class AuthSmsParcelableState : Parcelable
