/*
 * Reduces an order's route to the points handed to a navigator. The route is first filtered by
 * GetEnabledOrderRouteUseCase for the given access status. The navigator type saved in
 * AppPreference then picks the result: TM_NAVIGATOR receives that whole list, and any other
 * navigator gets only the points of the current stage.
 */
package ru.zenrenix.www.core.domain.usecase.route

import javax.inject.Inject

import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.presentation.map.MapNavigatorType

/**
Вспомогательный UseCase для выбора навигатора.
 */
class GetEnabledOrderRouteForNavigatorUseCase @Inject constructor(
    private val getEnabledOrderRouteUseCase: GetEnabledOrderRouteUseCase,
    private val appPreference: AppPreference
) {

    operator fun invoke(
        orderRoute: List<RoutePoint>,
        orderAccessStatus: OrderAccessStatus,
    ): List<RoutePoint> {
        val enabledOrderRoute = getEnabledOrderRouteUseCase(
            orderRoute,
            orderAccessStatus,
        )
        return if (appPreference.mapNavigatorType == MapNavigatorType.TM_NAVIGATOR) {
            // При выборе своего навигатора скрывать лишние точки не следует
            enabledOrderRoute
        } else {
            // При выборе стороннего оставляем только точки текущего этапа
            when (orderAccessStatus) {
                // Before arrival, only Start points remain.
                OrderAccessStatus.AFTER_CONFIRM -> {
                    enabledOrderRoute.filter {
                        it.type == RoutePointType.Start
                    }
                }
                // In these statuses the whole enabled route is passed on unchanged.
                OrderAccessStatus.AFTER_AT_PLACE,
                OrderAccessStatus.AFTER_CLINT_NOT_OUT-> {
                    enabledOrderRoute
                }
                // Stop points of any index and Finish points remain, so Start, Stop, Finish yields
                // Stop, Finish.
                OrderAccessStatus.AFTER_CLIENT_IN_CAR -> {
                    enabledOrderRoute.filter {
                        (it.type is RoutePointType.Stop) || (it.type == RoutePointType.Finish)
                    }
                }
                else -> {
                    // Any other status falls back to the Start points, as AFTER_CONFIRM does.
                    enabledOrderRoute.filter {
                        it.type == RoutePointType.Start
                    }
                }
            }
        }
    }
}
