package ru.zenrenix.www.splash.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The splash keeps nothing across recreation: it checks and navigates again.
 */
@Parcelize
class SplashParcelableState : Parcelable
