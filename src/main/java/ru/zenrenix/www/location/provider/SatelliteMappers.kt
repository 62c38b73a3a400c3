/*
 * Turn a legacy GpsSatellite or one GnssStatus entry into a GeoSatellite.
 */
package ru.zenrenix.www.location.provider

import android.location.GnssStatus
import android.location.GpsSatellite
import ru.zenrenix.www.core.data.location.GeoSatellite

internal fun GpsSatellite.toGeoSatellite() = GeoSatellite(prn = prn, snr = snr)

/**
 * The entry's svid and its carrier-to-noise density in dB-Hz fill prn and snr.
 */
internal fun GnssStatus.toGeoSatellite(index: Int) =
    GeoSatellite(prn = getSvid(index), snr = getCn0DbHz(index))
