/*
 * Room DAO for queue orders, one row per remote order id, with isOrderPart telling order parts
 * from whole orders. updateOrders syncs the stored rows of one kind to a given id list by
 * inserting new ids and deleting absent ones. observeQueueOrder filters the whole-table stream
 * down to one user's order.
 */
package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.order.QueueOrderEntity

@Dao
abstract class QueueOrderDao : BaseDao<QueueOrderEntity> {

  @Query("SELECT * FROM queue_order")
  abstract fun observeMyQueueOrders(): Observable<List<QueueOrderEntity>>

  @Query("SELECT * FROM queue_order WHERE isOrderPart = 0")
  abstract fun getMyQueueOrders(): List<QueueOrderEntity>

  @Query("SELECT * FROM queue_order WHERE isOrderPart = 1")
  abstract fun getMyQueueOrderParts(): List<QueueOrderEntity>

  @Query("SELECT * FROM queue_order WHERE user_id =:userId AND remote_id =:orderId")
  abstract fun getQueueOrder(userId: Long, orderId: Int): QueueOrderEntity?

  open fun observeQueueOrder(userId: Long, orderId: Int): Observable<Optional<QueueOrderEntity>> {
    // Re-evaluated on every table change; emits Optional.empty until a row with this remoteId and
    // userId exists.
    return observeMyQueueOrders().map { entities ->
      val order = entities.firstOrNull { entity -> entity.remoteId == orderId && entity.userId == userId }
      if (entities.isNotEmpty() && order != null) {
        Optional.of(order)
      } else {
        Optional.empty()
      }
    }
  }

  open fun updateOrders(orderIds: List<Int>, userId: Long, isOrderPartList: Boolean) {
    // Selection depends only on isOrderPart, not on userId.
    val updatingOrders = if (isOrderPartList) getMyQueueOrderParts() else getMyQueueOrders()
    // With an empty stored set, all ids are inserted and no deletion runs.
    if (updatingOrders.isEmpty()) {
      orderIds.forEach { orderId ->
        insert(QueueOrderEntity(userId = userId, remoteId = orderId, isOrderPart = isOrderPartList))
      }
    } else {
      orderIds.forEach { orderId ->
        if (updatingOrders.none { order -> order.remoteId == orderId }) {
          insert(QueueOrderEntity(userId = userId, remoteId = orderId, isOrderPart = isOrderPartList))
        }
      }
      // Example: with 4 and 7 stored and orderIds [7], 4 is deleted; an empty orderIds list
      // removes every row of this kind.
      updatingOrders.forEach { order ->
        if (orderIds.none { orderId -> orderId == order.remoteId }) {
          delete(order)
        }
      }
    }
  }

  open fun updateQueueOrderConnectToClient(userId: Long, orderId: Int, callToClientDate: LocalDateTime) {
    // A missing row means no write; otherwise only lastConnectToClientDate is replaced.
    getQueueOrder(userId, orderId)?.let { queueOrder ->
      val updatedOrder = queueOrder.copy(lastConnectToClientDate = callToClientDate)
      update(updatedOrder)
    }
  }
}
