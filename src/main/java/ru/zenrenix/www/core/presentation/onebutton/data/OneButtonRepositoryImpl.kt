/*
 * Starts or resets a driver's shift through the network services and reads the cloud cashbox
 * setting from preferences. Each start call first records which waybill applies, and for a waybill
 * start also which car, in WaybillNetwork and AppNetwork. Only after that does it ask ShiftNetwork
 * to send the start.
 */
package ru.zenrenix.www.core.presentation.onebutton.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonRepository

/**
 * Реализация [OneButtonRepository].
 */
class OneButtonRepositoryImpl @Inject constructor(

    @ApplicationContext
    private val context: Context,
    private val shiftNetwork: ShiftNetwork,
    private val waybillNetwork: WaybillNetwork,
    private val appNetwork: AppNetwork,
    private val appPreference: AppPreference

) : OneButtonRepository {

    override fun resetStartShift() {
        shiftNetwork.resetStartShift()
    }

    override fun startShift() {
        // The waybill id is cleared before the start is sent, so a waybill chosen earlier is not
        // left attached to a start without one.
        waybillNetwork.setCurrentWaybillId(null)
        shiftNetwork.sendStartShift()
    }

    override fun startShiftWithWaybill(wayBillId: Int, waybillCarId: Int) {
        // Both ids are set before sendStartShift, so they are already in place when the start
        // request goes out.
        waybillNetwork.setCurrentWaybillId(wayBillId)
        appNetwork.setCurrentCarId(waybillCarId)
        shiftNetwork.sendStartShift()
    }

    override fun useCloudCashboxFromTM(): Boolean {
        return appPreference.useCloudCashbox()
    }

}
