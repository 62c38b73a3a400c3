package ru.zenrenix.www.parking.parkingpicker.domain

/** The parking picked before (null when none) and the parkings to pick from. */
data class ParkingPickerState(
    val parkingId: Long?,
    val parkings: List<Parking> = emptyList()
)
