package ru.zenrenix.www.onboard.onboarding.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Nothing is kept across recreation: the pages follow the permissions granted at that moment.
 */
@Parcelize
class OnBoardingParcelableState : Parcelable
