package ru.zenrenix.www.menu.profile.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The profile is read again from the repository, so the screen saves nothing. */
@Parcelize
object ProfileParcelableState : Parcelable
