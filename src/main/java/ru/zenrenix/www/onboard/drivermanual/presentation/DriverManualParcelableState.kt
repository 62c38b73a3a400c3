package ru.zenrenix.www.onboard.drivermanual.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Nothing is kept across recreation: the videos and their marks are read again.
 */
@Parcelize
class DriverManualParcelableState : Parcelable
