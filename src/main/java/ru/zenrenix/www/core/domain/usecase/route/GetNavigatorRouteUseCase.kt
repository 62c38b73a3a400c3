package ru.zenrenix.www.core.domain.usecase.route

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.RouteManager
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.map.core.data.GetRouteException
import ru.zenrenix.www.misc.RoutePoint
import ru.zenrenix.www.misc.RoutePoints

/**
 * Lays the route through the points as the app lays every route (RouteManager: the taxi server
 * or the outside routing service). Fails when it cannot be laid.
 */
class GetNavigatorRouteUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {

    operator fun invoke(requestId: Int, routePoints: List<NavigatorRoutePoint>): Single<NavigatorRoute> =
        Single.create { emitter ->
            val route = RoutePoints(routePoints.map {
                RoutePoint(it.mapPoint.latitude, it.mapPoint.longitude, it.mapPoint.address)
            })
            RouteManager.getInstance().calcFullRoute(context, route, object : RouteManager.IRouteReceiver {
                override fun success(result: RoutePoints) {
                    // The line runs from the first asked point through the laid points to the others.
                    val line = result.map { NavigatorRoutePoint(0, NavigatorRoutePointType.Between, MapPoint("", it.lat, it.lon)) }
                    val points = routePoints.take(1) + line + routePoints.drop(1)
                    emitter.onSuccess(NavigatorRoute(requestId, points, result.totalDist, result.timeInMinute))
                }

                override fun failed() {
                    emitter.tryOnError(GetRouteException())
                }
            })
        }
}
