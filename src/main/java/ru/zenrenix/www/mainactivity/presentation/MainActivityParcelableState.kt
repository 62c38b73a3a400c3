package ru.zenrenix.www.mainactivity.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The main screen rebuilds its state from the live streams, so nothing is saved.
 */
@Parcelize
class MainActivityParcelableState : Parcelable
