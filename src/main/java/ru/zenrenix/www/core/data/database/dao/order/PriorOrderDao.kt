/*
 * Room DAO holding one row per prior order id, with isOrderPart separating whole orders from order
 * parts. updateOrders makes the stored rows of one kind match a given id list. observePriorOrder
 * narrows the whole-table stream to one user's order as an Optional.
 */
package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.order.PriorOrderEntity

@Dao
abstract class PriorOrderDao : BaseDao<PriorOrderEntity> {

  @Query("SELECT * FROM prior_order")
  abstract fun observeMyPriorOrders(): Observable<List<PriorOrderEntity>>

  @Query("SELECT * FROM prior_order WHERE isOrderPart = 0")
  abstract fun getMyPriorOrders(): List<PriorOrderEntity>

  @Query("SELECT * FROM prior_order WHERE isOrderPart = 1")
  abstract fun getMyPriorOrderParts(): List<PriorOrderEntity>

  @Query("SELECT * FROM prior_order WHERE user_id =:userId AND remote_id =:orderId")
  abstract fun getPriorOrder(userId: Long, orderId: Int): PriorOrderEntity?

  open fun observePriorOrder(userId: Long, orderId: Int): Observable<Optional<PriorOrderEntity>> {
    // The lookup re-runs on each table change; when no row matches, including when the table is
    // empty, it emits Optional.empty.
    return observeMyPriorOrders().map { entities ->
      val order = entities.firstOrNull { entity -> entity.userId == userId && entity.remoteId == orderId }
      if (entities.isNotEmpty() && order != null) {
        Optional.of(order)
      } else {
        Optional.empty()
      }
    }
  }

  open fun updateOrders(orderIds: List<Int>, userId: Long, isOrderPartList: Boolean) {
    // Both queries filter only on isOrderPart, so rows are compared whatever their user_id.
    val updatingOrders = if (isOrderPartList) getMyPriorOrderParts() else getMyPriorOrders()
    // With no stored rows of this kind, every id is inserted and nothing is deleted.
    if (updatingOrders.isEmpty()) {
      orderIds.forEach { orderId ->
        insert(PriorOrderEntity(userId = userId, remoteId = orderId, isOrderPart = isOrderPartList))
      }
    } else {
      // Example: with 1 and 2 stored and orderIds [2, 3], 3 is inserted here, 1 is deleted in the
      // loop below and 2 is kept.
      orderIds.forEach { orderId ->
        if (updatingOrders.none { order -> order.remoteId == orderId }) {
          insert(PriorOrderEntity(userId = userId, remoteId = orderId, isOrderPart = isOrderPartList))
        }
      }
      // An empty orderIds list deletes every stored row of this kind.
      updatingOrders.forEach { order ->
        if (orderIds.none { orderId -> orderId == order.remoteId }) {
          delete(order)
        }
      }
    }
  }

  open fun updatePriorOrderConnectToClient(userId: Long, orderId: Int, callToClientDate: LocalDateTime) {
    // Does nothing when the row is missing; otherwise only lastConnectToClientDate changes.
    getPriorOrder(userId, orderId)?.let { priorOrder ->
      val updatedOrder = priorOrder.copy(lastConnectToClientDate = callToClientDate)
      update(updatedOrder)
    }
  }
}
