/*
 * Starts a shift on a chosen waybill by setting the current waybill id and car id on the network
 * layers, then sending the start request.
 */
package ru.zenrenix.www.waybill.waybilllist.data

import javax.inject.Inject
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.waybill.waybilllist.domain.WaybillListRepository

/**
 * The shift starts on the chosen waybill's car, as the main screen starts it.
 */
class WaybillListRepositoryImpl @Inject constructor(
    private val waybillNetwork: WaybillNetwork,
    private val appNetwork: AppNetwork,
    private val shiftNetwork: ShiftNetwork
) : WaybillListRepository {

    override fun startShiftWithWaybill(waybillId: Int, waybillCarId: Int) {
        waybillNetwork.setCurrentWaybillId(waybillId)
        appNetwork.setCurrentCarId(waybillCarId)
        // Sent after both ids are set, so the start request follows the new waybill and car.
        shiftNetwork.sendStartShift()
    }
}
