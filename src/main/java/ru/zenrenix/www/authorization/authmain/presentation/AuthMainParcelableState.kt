package ru.zenrenix.www.authorization.authmain.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The authorization flow starts over after recreation, so nothing is kept.
 */
@Parcelize
class AuthMainParcelableState : Parcelable
