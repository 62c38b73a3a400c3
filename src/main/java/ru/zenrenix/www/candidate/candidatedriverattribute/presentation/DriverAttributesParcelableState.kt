package ru.zenrenix.www.candidate.candidatedriverattribute.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The attributes are read again from storage after recreation, so nothing is kept. */
@Parcelize
class DriverAttributesParcelableState : Parcelable
