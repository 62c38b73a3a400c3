/*
 * Converts raw location fixes into the values Network.sendGPS takes, and holds A-GPS settings
 * decoded from server bytes. send classifies the provider, converts the time, clamps speed and
 * bearing, then hands everything to network.sendGPS with the caller's listener.
 * receiveAGpsSettings decodes two flag bytes and pushes them into a NetworkSubject that
 * getAGpsSettings reads from.
 */
package ru.zenrenix.www.core.data.network

import android.location.LocationManager
import java.util.Date
import javax.inject.Inject
import kotlin.math.roundToInt
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.data.network.location.AGpsSettingsResponse
import ru.zenrenix.www.core.data.network.location.LocationNetwork
import ru.zenrenix.www.core.domain.usecase.order.OrderStatusToSend
import ru.zenrenix.www.utils.Utils

class LocationNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), LocationNetwork {

    private val agpsSettings = NetworkSubject(
        defaultValue = AGpsSettingsResponse()
    )

    override fun isConnectionServer(): Boolean =  network.isConnectionServer()

    override fun getAGpsSettings(): AGpsSettingsResponse = agpsSettings.notNullValue

    override fun isUsedNewCoordinates(): Boolean = ServerSettings.getExtraProtoVersion() >= 180

    override fun send(
        latitude: Double,
        longitude: Double,
        time: Long,
        speed: Float,
        bearing: Float,
        provider: String,
        satellites: Int,
        altitude: Double,
        accuracy: Float,
        orderStatus: OrderStatusToSend,
        listener: NetworkResultListener<Long?>
    ) {
        // The standard GPS and network providers map directly. Any other provider string is split
        // by satellite count, so a fix with 0 satellites gives GOOGLE_API_UNKNOWN.
        val locationProviderType = if (provider == android.location.LocationManager.GPS_PROVIDER) {
            LocationProviderType.STANDARD_GPS
        } else if (provider == LocationManager.NETWORK_PROVIDER) {
            LocationProviderType.STANDARD_NETWORK
        } else {
            if (satellites > 0) {
                LocationProviderType.GOOGLE_API_GPS
            } else {
                LocationProviderType.GOOGLE_API_UNKNOWN
            }
        }
        val gpsTime = Utils.date2UnixTime(Date(time))
        // Values below 0 or above 343 become 0. Otherwise the speed is rounded before scaling, so
        // 10.4 becomes 10 × 3.6 = 36.0.
        val speedKMperSecond = if ((speed < 0) or (speed > 343)) 0.0f else speed.roundToInt() * 3.6f
        val locationProviderValue = locationProviderType.id.toByte()
        // Out-of-range bearings become -1, and valid ones round to whole degrees, e.g. 359.6
        // becomes 360.0.
        val bearingValue =
            if ((bearing < 0) or (bearing > 360)) -1f else bearing.roundToInt().toFloat()

        network.sendGPS(
            latitude.toFloat(),
            longitude.toFloat(),
            gpsTime,
            speedKMperSecond,
            bearingValue,
            locationProviderValue,
            orderStatus,
            altitude,
            accuracy,
            satellites,
            listener
        )
    }

    /**
     * Needs at least two bytes. Each flag is true only when its byte is exactly 1.
     */
    override fun receiveAGpsSettings(buffer: ByteArray) {
        val result = AGpsSettingsResponse(
            usedByMobileClientTaxi = buffer[0] == 0x1.toByte(),
            usedByMobileClientFirmware = buffer[1] == 0x1.toByte()
        )

        agpsSettings.onNext(result)
    }
}
