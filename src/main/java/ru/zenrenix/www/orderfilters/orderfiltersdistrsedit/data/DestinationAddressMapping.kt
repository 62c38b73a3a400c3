package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.data

import com.google.gson.Gson
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain.DestinationAddress

/**
 * The destination address that a value keeps as JSON in its name; an empty name gives the
 * default one.
 */
private fun String.toDestinationAddress(): DestinationAddress =
    if (isEmpty()) DestinationAddress() else Gson().fromJson(this, DestinationAddress::class.java) ?: DestinationAddress()

/**
 * The street of the saved destination address, "" when none was picked yet.
 */
fun String.getDestinationAddressText(): String = toDestinationAddress().address

/**
 * The map picker's starting point: the saved destination address, or null when none was picked.
 */
fun getDestinationMapPoint(addressJson: String): MapPoint? =
    addressJson.toDestinationAddress().takeIf { it.address.isNotEmpty() }
        ?.let { MapPoint(it.address, it.latitude, it.longitude) }
