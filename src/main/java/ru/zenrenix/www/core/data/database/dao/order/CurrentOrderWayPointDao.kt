/*
 * Room DAO for the way points of current orders, keyed by remote_order_id. Reads, deletes and
 * marking a point as passed all work per order. updateWithInsert reconciles one order's stored
 * points with a fresh list inside a transaction: points missing from the list are deleted, changed
 * ones are updated and unknown ones are inserted.
 */
package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderWayPointEntity
import ru.zenrenix.www.core.domain.LogUtils

@Dao
abstract class CurrentOrderWayPointDao : BaseDao<CurrentOrderWayPointEntity> {
  @Query("SELECT * FROM current_order_way_point WHERE remote_order_id =:orderId")
  abstract fun observeCurrentOrderWayPoints(orderId: Int): Observable<List<CurrentOrderWayPointEntity>>

  @Query("SELECT * FROM current_order_way_point WHERE remote_order_id =:orderId")
  abstract fun getCurrentOrderWayPoints(orderId: Int): List<CurrentOrderWayPointEntity>

  @Query("DELETE FROM current_order_way_point WHERE remote_order_id =:orderId")
  abstract fun deletePointsByOrderId(orderId: Int)

  @Query("DELETE FROM current_order_way_point")
  abstract fun deletePoints()

  /**
   * Marks one point of one order as passed; if no row matches, the table is left unchanged.
   */
  @Query("UPDATE current_order_way_point SET is_passed = 1 WHERE remote_order_id =:orderId AND remote_id =:remoteId")
  abstract fun updateWayPointPassed(orderId: Int, remoteId: Int)

  @Transaction
  open fun updateWithInsert(orderId: Int, list: List<CurrentOrderWayPointEntity>) {
    val localOrderWayPoints = getCurrentOrderWayPoints(orderId)
    // When nothing is stored yet, the whole list is inserted without any matching.
    if (localOrderWayPoints.isEmpty()) {
      insertList(list)
      return
    }

    // A local point survives only if some new point has its remoteId and also carries the given
    // orderId.
    localOrderWayPoints
      .filter { localWayPoint ->
        list.none { newWayPoint ->
          newWayPoint.remoteId == localWayPoint.remoteId && newWayPoint.orderId == orderId
        }
      }
      .forEach { localOrderWaypoint -> delete(localOrderWaypoint) }

    // Copies type, index and passed from the first new point with the same remoteId when the
    // entities differ, and keeps the other local fields. For example, local index 1 and new index
    // 2 for remoteId 5 updates that row to index 2.
    localOrderWayPoints.forEach { localWayPoint ->

      list.firstOrNull { newWayPoint ->
        newWayPoint.remoteId == localWayPoint.remoteId &&
          localWayPoint.orderId == orderId && newWayPoint != localWayPoint
      }?.let { newWayPoint ->
        val updatedWayPoint = localWayPoint.copy(
          type = newWayPoint.type,
          index = newWayPoint.index,
          passed = newWayPoint.passed
        )
        update(updatedWayPoint)
      }
    }

    // Matched against the snapshot read before the deletions, so only remoteIds absent from that
    // snapshot are inserted.
    list.forEach { newWayPoint ->
      val existedOrderWaypoint =
        localOrderWayPoints.any { localWayPoint -> newWayPoint.remoteId == localWayPoint.remoteId && localWayPoint.orderId == orderId }
      if (!existedOrderWaypoint) {
        insert(newWayPoint)
      }
    }
  }

  @Transaction
  open fun deletePoints(orderIds: List<Int>) {
    LogUtils.debug("deleteWayPoints $orderIds")
    // An empty orderIds list only logs and deletes nothing.
    orderIds.forEach { currentOrderId ->
      val currentOrderWayPoints = getCurrentOrderWayPoints(currentOrderId)
      deleteList(currentOrderWayPoints)
    }
  }
}
