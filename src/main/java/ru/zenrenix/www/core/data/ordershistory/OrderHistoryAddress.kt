/*
 * Holds one address of a past order with optional coordinates, role and zone, plus checks for
 * emptiness and usable coordinates.
 */
package ru.zenrenix.www.core.data.ordershistory

import ru.zenrenix.www.core.data.network.zone.LatLng

data class OrderHistoryAddress(
    val name: String = "",
    val coordinates: LatLng? = null,
    val type: AddressType? = null,
    val zoneName: String? = null
) {
    enum class AddressType {
        DEPARTURE,
        STOP,
        ARRIVAL
    }

    /**
     * Null coordinates make this false even when name is empty.
     */
    fun isEmpty(): Boolean = name.isEmpty() && coordinates?.latitude == 0.0 && coordinates.longitude == 0.0
    /**
     * A point with either axis exactly 0.0 counts as having no coordinate.
     */
    fun hasCoordinate(): Boolean = coordinates != null && coordinates.latitude != 0.0 && coordinates.longitude != 0.0
}
