package ru.zenrenix.www.core.domain.usecase.route

import javax.inject.Inject
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.isOrderAccessGranted
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository

/**
 * The points of an order's route that the driver may see now: the start always, the stops and
 * the finish once the crew group's stopAndFinishAddressAccess grants them (never before the
 * settings are known).
 */
class GetEnabledOrderRouteUseCase @Inject constructor(
    private val orderSettingsRepository: OrderSettingsRepository
) {

    operator fun invoke(orderRoute: List<RoutePoint>, orderAccessStatus: OrderAccessStatus): List<RoutePoint> {
        val isStopAndFinishEnabled = orderSettingsRepository.getOrderSettings()
            ?.let { isOrderAccessGranted(it.stopAndFinishAddressAccess, orderAccessStatus) } ?: false
        return orderRoute.filter { it.type == RoutePointType.Start || isStopAndFinishEnabled }
    }
}
