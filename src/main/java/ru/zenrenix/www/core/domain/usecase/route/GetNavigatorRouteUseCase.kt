package ru.zenrenix.www.core.domain.usecase.route

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.RouteManager
import ru.zenrenix.www.core.domain.location.LatLng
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
                    emitter.onSuccess(
                        NavigatorRoute(requestId, result.map { LatLng(it.lat, it.lon) }, result.totalDist, result.timeInMinute)
                    )
                }

                override fun failed() {
                    emitter.tryOnError(IllegalStateException("route $requestId was not laid"))
                }
            })
        }
}
