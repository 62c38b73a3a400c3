/*
 * Meets BorderOrderModel's repository needs. The queue count and the always-can-start flag come
 * from network streams. The taximeter flag and the trip start go straight to AppTaximeter.
 */
package ru.zenrenix.www.order.borderorder.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.order.borderorder.domain.BorderOrderRepository
import ru.zenrenix.www.order.borderorder.domain.BorderOrderType

class BorderOrderRepositoryImpl @Inject constructor(
    private val orderNetwork: OrderNetwork,
    private val driverInfoNetwork: DriverInfoNetwork,
    private val appTaximeter: AppTaximeter
) : BorderOrderRepository {

    override fun observeMyQueueOrdersCount(): Observable<Int> = orderNetwork.observeMyQueueOrdersCount()

    /**
     * Keeps only the alwaysCanStartBorder setting and drops repeats, so changes to other settings
     * emit nothing.
     */
    override fun observeAlwaysCanStartBorder(): Observable<Boolean> =
        driverInfoNetwork.observeDriverSettings().map { it.alwaysCanStartBorder }.distinctUntilChanged()

    /**
     * Read at call time, not observed; BorderOrderModel reads it right after starting a trip.
     */
    override fun isUsedTaximeter(): Boolean = appTaximeter.useTaximeter

    // City and country trips count by the taximeter's city ranges; only hourly and country are flagged.
    override fun startBorder(borderType: BorderOrderType) {
        // A new border GUID is created on each call. For example, HOURLY passes isHourlyOrder true
        // and isCountryOrder false.
        appTaximeter.startBorder(
            isHourlyOrder = borderType == BorderOrderType.HOURLY,
            isCountryOrder = borderType == BorderOrderType.COUNTY,
            borderGuid = appTaximeter.createBorderGuid()
        )
    }
}
