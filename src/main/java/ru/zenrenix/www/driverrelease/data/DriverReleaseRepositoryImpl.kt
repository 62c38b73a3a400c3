/*
 * Backs the driver release screen with the network and the device location. The parking-release
 * flag comes from the network's settings stream, and the release time is the duration of a route
 * from the last known position to the chosen point. A chosen point goes to the network in one call
 * whose arguments depend on its kind.
 */
package ru.zenrenix.www.driverrelease.data

import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDateTime
import javax.inject.Inject
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.network.driverrelease.DriverReleaseNetwork
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.usecase.route.GetNavigatorRouteUseCase
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.driverrelease.domain.DriverReleasePoint
import ru.zenrenix.www.map.core.data.LocationException

class DriverReleaseRepositoryImpl @Inject constructor(
    private val driverReleaseNetwork: DriverReleaseNetwork,
    private val locationSource: LocationSource,
    private val getNavigatorRouteUseCase: GetNavigatorRouteUseCase
) : DriverReleaseRepository {

    override fun observeIsUsedParkingRelease(): Observable<Boolean> =
        driverReleaseNetwork.observeDriverReleaseSettings().map { it.isUsedParkingRelease }.distinctUntilChanged()

    /**
     * Deferred so the last location is read at each subscription rather than when the Single is
     * built; with no location yet the Single fails with LocationException.
     */
    override fun getReleaseTime(latitude: Double, longitude: Double): Single<Long> = Single.defer {
        val location = locationSource.getLastLocation() ?: return@defer Single.error<Long>(LocationException())
        // A two-point route from the current position to the target, both with empty names, handed
        // to the route use case together with the list's hash code.
        val routePoints = listOf(
            NavigatorRoutePoint(0, NavigatorRoutePointType.Current, MapPoint("", location.latitude, location.longitude)),
            NavigatorRoutePoint(0, NavigatorRoutePointType.Finish, MapPoint("", latitude, longitude))
        )
        getNavigatorRouteUseCase(routePoints.hashCode(), routePoints).map { it.routeTime.toLong() }
    }

    /** An address goes with parking id 0, a parking with an empty address and zero coordinates. */
    override fun sendReleasePoint(releasePoint: DriverReleasePoint, releaseTime: LocalDateTime) {
        when (releasePoint) {
            is DriverReleasePoint.AddressReleasePoint -> driverReleaseNetwork.sendDriverRelease(
                releasePoint.address, releasePoint.latitude, releasePoint.longitude, 0L, releaseTime
            )
            is DriverReleasePoint.ParkingReleasePoint -> driverReleaseNetwork.sendDriverRelease(
                "", 0.0, 0.0, releasePoint.parkingId, releaseTime
            )
        }
    }
}
