/*
 * Holds the parking data pushed by the server and passes it both to Rx observers and to Core.
 * receiveParkings decodes a big-endian payload and publishes the list to parkingsSubject. It then
 * posts a converted copy to Core on the main thread. The show-parking flag lives in its own
 * holder, and getParkingSettings reads its current value synchronously.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.DataInputStream
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.misc.ParkingItem
import ru.zenrenix.www.misc.ParkingOrder
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingOrderResponse
import ru.zenrenix.www.core.data.network.parking.ParkingResponse
import ru.zenrenix.www.core.data.network.parking.ParkingSettingsResponse

class ParkingNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), ParkingNetwork {

    private val parkingSettingsSubject = NetworkSubject(ParkingSettingsResponse())
    private val parkingsSubject = NetworkSubject(emptyList<ParkingResponse>())

    override fun observeParkingSettings(): Observable<ParkingSettingsResponse> =
        parkingSettingsSubject.observeValue().distinctUntilChanged()

    override fun getParkingSettings(): ParkingSettingsResponse = parkingSettingsSubject.notNullValue

    override fun observeParking(parkingId: Int): Observable<Optional<ParkingResponse>> =
        parkingsSubject.observeValue().map { parkings -> Optional.ofNullable(parkings.firstOrNull { it.id == parkingId }) }

    override fun observeParkingNameList(): Observable<List<String>> =
        parkingsSubject.observeValue().map { parkings -> parkings.map { it.name } }

    override fun receiveParkingSettings(isShowParking: Boolean) =
        parkingSettingsSubject.onNext(ParkingSettingsResponse(isShowParking))

    /**
     * Count, then per parking: id, name ([int length][text]), order count and per order its
     * 8-byte id and a may-take flag.
     */
    override fun receiveParkings(inBuffer: ByteArray) {
        val data = DataInputStream(inBuffer.inputStream())
        val parkings = List(data.readInt()) {
            val id = data.readInt()
            val name = String(ByteArray(data.readInt()).also { data.readFully(it) }, charset(network.charsetName))
            // Each parking's orders are nested inside its own record, so the order count is read
            // after the name and before the next parking's id.
            ParkingResponse(id, name, List(data.readInt()) { ParkingOrderResponse(data.readLong(), data.readByte().toInt() == 1) })
        }
        parkingsSubject.onNext(parkings)
        // The parking screen (ui/fragments/ParkFragment) shows Core's list of the same parkings (on the main thread, as Core's screens).
        AndroidSchedulers.mainThread().scheduleDirect { Core.setParkingList(parkings.map { p -> ParkingItem().apply { id = p.id; name = p.name
            // Core's ParkingOrder takes an Int id, so the 8-byte order id is narrowed with toInt.
            orders = p.orders.map { ParkingOrder(it.orderId.toInt(), it.isCanGetOrder) }.toTypedArray() } }) }
    }
}
