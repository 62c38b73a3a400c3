/*
 * Turns the stored current order into streams of way points. It looks up the order's remote id,
 * finds its combined parts by that id, and merges the way points of the order and of every part
 * into one list. These streams give an empty Optional while there is no current order. The last
 * three methods act on way point rows directly through the DAO.
 */
package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderWayPointDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderWayPointEntity
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.core.domain.repository.CurrentOrderWayPointRepository
import ru.zenrenix.www.order.core.data.toWayPoint

/**
 * The way points of the driver's current order and of its combined parts, as stored from the
 * server's order messages; the radius of a passed stop comes from the order settings.
 */
class CurrentOrderWayPointRepositoryImpl @Inject constructor(
    private val userSource: UserSource,
    private val currentOrderDao: CurrentOrderDao,
    private val currentCombineOrderPartDao: CurrentCombineOrderPartDao,
    private val currentOrderWayPointDao: CurrentOrderWayPointDao,
    private val orderSettingsDao: OrderSettingsDao
) : CurrentOrderWayPointRepository {

    /**
     * The user id is read once, when this is called, and is not followed as the user changes.
     */
    private fun observeCurrentOrderId(): Observable<Optional<Int>> =
        currentOrderDao.observeCurrentOrder(userSource.user.id).map { order -> order.map { it.remoteId } }

    override fun observeOrderPartIds(): Observable<Optional<List<Int>>> =
        observeCurrentOrderId().switchMap { orderId ->
            if (orderId.isPresent) {
                // A current order with no parts still gives a present, possibly empty, list.
                currentCombineOrderPartDao.observeOrderPartsByRemoteId(orderId.get()).map { Optional.of(it) }
            } else {
                Observable.just(Optional.empty())
            }
        }

    override fun observeOrderWayPoints(): Observable<Optional<List<WayPoint>>> =
        observeCurrentOrderId().switchMap { orderId ->
            if (orderId.isPresent) {
                observeOrderPartIds().switchMap { partIds ->
                    val orderIds = listOf(orderId.get()) + partIds.orElse(emptyList())
                    // The main order's points come first, then each part's points in part order.
                    // For order 10 with parts 11 and 12, three DAO streams are joined, giving 10's
                    // points, then 11's, then 12's. The id list is never empty, and nothing is
                    // emitted until every DAO stream has emitted. combineLatest over a list hands
                    // the lambda untyped values, hence the cast.
                    Observable.combineLatest(orderIds.map { currentOrderWayPointDao.observeCurrentOrderWayPoints(it) }) { lists ->
                        Optional.of(lists.flatMap { @Suppress("UNCHECKED_CAST") (it as List<CurrentOrderWayPointEntity>).map(::toWayPoint) })
                    }
                }
            } else {
                Observable.just(Optional.empty())
            }
        }

    /**
     * An order whose points are all passed gives a present empty list, unlike no order at all.
     */
    override fun observeOrderWayPointToPass(): Observable<Optional<List<WayPoint>>> =
        observeOrderWayPoints().map { wayPoints -> wayPoints.map { points -> points.filter { !it.passed } } }

    override fun observePointToPassRadius(): Observable<Int> =
        orderSettingsDao.observeOrderSettings(userSource.user.id).map { it.passedStopRadius }

    override fun getCurrentOrderWayPoints(orderId: Int): List<CurrentOrderWayPointEntity> =
        currentOrderWayPointDao.getCurrentOrderWayPoints(orderId)

    override fun updateWayPointPassed(orderId: Int, pointId: Int) =
        currentOrderWayPointDao.updateWayPointPassed(orderId, pointId)

    override fun deletePointsByOrderId(orderId: Int) =
        currentOrderWayPointDao.deletePointsByOrderId(orderId)
}
