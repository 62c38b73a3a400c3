package ru.zenrenix.www.driverrelease.domain

/** Where the driver will be free: at an address on the map or at a parking. */
sealed class DriverReleasePoint {
    data class AddressReleasePoint(val address: String, val latitude: Double, val longitude: Double) : DriverReleasePoint()
    data class ParkingReleasePoint(val parkingId: Long, val parkingName: String) : DriverReleasePoint()
}
