/*
 * Empty parcelable state: the welcome page keeps nothing across recreation.
 */
package ru.zenrenix.www.onboard.driverwelcome.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class DriverWelcomeParcelableState : Parcelable
