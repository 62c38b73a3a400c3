package ru.zenrenix.www.carattribute.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The attributes are read again from the storage, so nothing is kept.
 */
@Parcelize
class CarAttributesParcelableState : Parcelable
