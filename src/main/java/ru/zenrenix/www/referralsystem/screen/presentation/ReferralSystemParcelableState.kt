package ru.zenrenix.www.referralsystem.screen.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The code and settings come from the server again, so the screen keeps nothing. */
@Parcelize
object ReferralSystemParcelableState : Parcelable
