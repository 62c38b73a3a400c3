/*
 * Callbacks a LocationProvider makes for position fixes and satellite list changes;
 * PrimaryLocationSource implements them.
 */
package ru.zenrenix.www.location.provider

import android.location.Location
import ru.zenrenix.www.core.data.location.GeoSatellite

interface LocationProviderListener {

    fun onLocationChanged(location: Location)

    fun onSatellitesChanged(satellites: List<GeoSatellite>)
}
