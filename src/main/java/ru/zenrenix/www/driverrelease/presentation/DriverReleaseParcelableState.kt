package ru.zenrenix.www.driverrelease.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The screen keeps no state across recreation. */
@Parcelize
class DriverReleaseParcelableState : Parcelable
