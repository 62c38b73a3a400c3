package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderWayPointEntity
import ru.zenrenix.www.core.domain.map.WayPoint

/**
 * The way points of the current order (and its parts) that the driver passes on the way.
 */
interface CurrentOrderWayPointRepository {

    fun observeOrderPartIds(): Observable<Optional<List<Int>>>

    fun observeOrderWayPoints(): Observable<Optional<List<WayPoint>>>

    /** The points not yet passed. */
    fun observeOrderWayPointToPass(): Observable<Optional<List<WayPoint>>>

    /** How near (m) the driver must come for a point to count as passed. */
    fun observePointToPassRadius(): Observable<Int>

    fun getCurrentOrderWayPoints(orderId: Int): List<CurrentOrderWayPointEntity>

    fun updateWayPointPassed(orderId: Int, pointId: Int)

    fun deletePointsByOrderId(orderId: Int)
}
