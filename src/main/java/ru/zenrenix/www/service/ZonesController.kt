/*
 * Runs four server subscriptions, all disposed with the controller. Two watch the announced
 * versions of zones and of zone paths, and send a request when a version differs from the one
 * ZonesStorage holds. The other two receive the lists. Each received list is first converted and
 * set into ZonesStorage on the main thread, which also updates the version the first two compare
 * against. It is then written to the database on io, replacing all earlier rows.
 */
package ru.zenrenix.www.service

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.Storage.Zone.Zone
import ru.zenrenix.www.Storage.Zone.ZonePath
import ru.zenrenix.www.Storage.Zone.ZonesStorage
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.database.dao.zones.ZonePathDao
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity
import ru.zenrenix.www.core.data.database.entity.zones.ZonePathEntity
import ru.zenrenix.www.core.data.network.zone.ZoneNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

/**
 * Keeps the service's zones and zone paths: asks for them when the server announces a version
 * other than the stored one, then hands them to the taximeter's ZonesStorage and to the database
 * the order screens read.
 */
class ZonesController @Inject constructor(
    private val zoneNetwork: ZoneNetwork,
    private val zonesStorage: ZonesStorage,
    private val zoneDao: ZoneDao,
    private val zonePathDao: ZonePathDao
) : BaseSimpleController() {

    override fun onCreate() {
        // Negative announcements are ignored, and any other mismatch sends a request, lower
        // versions included: with 5 stored, announcing 4 sends a request and announcing 5 does
        // not. After an empty list, storage holds -1, because its version comes from the first
        // element. The next announcement of 0 or more then requests again.
        disposeOnDestroy(
            zoneNetwork.getOrderZonesVersion()
                .filter { version -> version >= 0 && version != zonesStorage.zonesVersion }
                .subscribe({ zoneNetwork.sendZonesRequest() }, LogUtils::error),
            zoneNetwork.getOrderZonePathVersion()
                .filter { version -> version >= 0 && version != zonesStorage.zonePathsVersion }
                .subscribe({ zoneNetwork.sendZonePathsRequest() }, LogUtils::error),
            zoneNetwork.getOrderZones()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { zones ->
                    zonesStorage.setZones(zones.firstOrNull()?.version ?: -1, ArrayList(zones.map { zone ->
                        Zone(zone.id, zone.name, zone.inCost, zone.outCost, zone.stopCost,
                            zone.coordinates.map { LatLng(it.latitude, it.longitude) })
                    }))
                }
                .observeOn(Schedulers.io())
                .subscribe({ zones ->
                    zoneDao.deleteList(zoneDao.selectAllZones())
                    // Coordinates are stored as one string: two points give
                    // [{"lat":55.7,"lon":37.6},{"lat":55.8,"lon":37.5}], and no points give [].
                    // The zone id is widened to Long.
                    zoneDao.insertList(zones.map { zone ->
                        ZoneEntity(
                            id = zone.id.toLong(),
                            name = zone.name,
                            inCost = zone.inCost,
                            outCost = zone.outCost,
                            stopCost = zone.stopCost,
                            cityId = zone.cityId,
                            coordinates = zone.coordinates.joinToString(",", "[", "]") {
                                "{\"lat\":${it.latitude},\"lon\":${it.longitude}}"
                            },
                            version = zone.version
                        )
                    })
                }, LogUtils::error),
            zoneNetwork.getOrderZonesPaths()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { paths ->
                    zonesStorage.setZonePaths(paths.firstOrNull()?.version ?: -1, ArrayList(paths.mapIndexed { index, path ->
                        ZonePath().apply {
                            // Paths get ids 1, 2, 3 and so on in list order, not a server id. The
                            // database rows below get the same numbering.
                            id = index + 1
                            fromZone = path.fromZoneId
                            toZone = path.toZoneId
                            cost = path.distance
                            // A path with no group id gets 0 in storage, while its database row
                            // keeps the null.
                            groupId = path.zoneGroupId ?: 0
                        }
                    }))
                }
                .observeOn(Schedulers.io())
                .subscribe({ paths ->
                    zonePathDao.deleteList(zonePathDao.observeAllZonePaths().blockingFirst())
                    // The old rows come from blocking on the first emission of the paths stream,
                    // which holds this io thread until it emits. Each new path is then inserted
                    // one at a time with replace.
                    paths.forEachIndexed { index, path ->
                        zonePathDao.insertWithReplace(
                            ZonePathEntity(index + 1, path.fromZoneId, path.toZoneId, path.distance, path.zoneGroupId)
                        )
                    }
                }, LogUtils::error)
        )
    }
}
