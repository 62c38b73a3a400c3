package ru.zenrenix.www.parking.parkingpicker.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The parkings come from the server again after recreation and the picked one from the intent,
 * so nothing is kept.
 */
@Parcelize
class ParkingPickerParcelableState : Parcelable
