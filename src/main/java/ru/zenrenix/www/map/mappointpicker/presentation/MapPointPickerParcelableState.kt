package ru.zenrenix.www.map.mappointpicker.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The picker keeps nothing across recreation: it finds the point's address again.
 */
@Parcelize
class MapPointPickerParcelableState : Parcelable
