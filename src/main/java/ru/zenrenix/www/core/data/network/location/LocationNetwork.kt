/*
 * Sends location fixes to the server and reads the A-GPS settings, which arrive as raw bytes.
 */
package ru.zenrenix.www.core.data.network.location

import ru.zenrenix.www.core.data.network.NetworkResultListener
import ru.zenrenix.www.core.domain.usecase.order.OrderStatusToSend

interface LocationNetwork {

    fun isConnectionServer(): Boolean

    fun getAGpsSettings(): AGpsSettingsResponse

    fun isUsedNewCoordinates(): Boolean

    /**
     * Reports the outcome through the listener, typed as a nullable Long, not through a return
     * value.
     */
    fun send(latitude: Double, longitude: Double, time: Long, speed: Float, bearing: Float, provider: String, satellites: Int, altitude: Double, accuracy: Float, orderStatus: OrderStatusToSend, listener: NetworkResultListener<Long?>)

    fun receiveAGpsSettings(buffer: ByteArray)
}
