/*
 * Keeps each user's current order rows and changes single fields of them as order events arrive.
 * Every write helper first looks the order up by user and server order id (remoteId) inside a
 * transaction and does nothing when it is absent, so events for an order the user does not hold
 * are dropped. Some helpers then run a one-column UPDATE query, while others copy the fetched row
 * with one date changed and write the whole row back. Readers get a list, a single row or an
 * Optional stream.
 */
package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity

@Dao
abstract class CurrentOrderDao {

    @Insert
    internal abstract fun insert(currentOrder: CurrentOrderEntity)

    @Update
    internal abstract fun update(currentOrder: CurrentOrderEntity)

    @Transaction
    open fun updateCurrentOrderConnectToClient(userId: Long, orderId: Int, callToClientDate: LocalDateTime) {
        if (getCurrentOrder(userId, orderId) != null) {
            updateCurrentOrderConnectToClient(orderId, callToClientDate)
        }
    }

    @Transaction
    open fun updateCurrentOrderConnectToOperator(userId: Long, orderId: Int, callToOperatorDate: LocalDateTime) {
        if (getCurrentOrder(userId, orderId) != null) {
            updateCurrentOrderConnectToOperator(orderId, callToOperatorDate)
        }
    }

    /**
     * Writes the order over the stored row with the same remoteId, keeping that row's id, or
     * inserts it when the user has no such order yet.
     */
    @Transaction
    open fun updateCurrentOrder(userId: Long, currentOrder: CurrentOrderEntity) {
        // Example: the stored row has id 7 and remoteId 42, and the incoming order has id 0 and
        // remoteId 42. The update writes it with id 7, so the row with id 7 is overwritten.
        val stored = getCurrentOrder(userId, currentOrder.remoteId)
        if (stored != null) {
            update(currentOrder.copy(id = stored.id, userId = userId))
        } else {
            // userId is set to the caller's value on both branches, whatever the incoming entity
            // carried.
            insert(currentOrder.copy(userId = userId))
        }
    }

    @Transaction
    open fun updateCurrentOrderState(userId: Long, orderId: Int, status: DBOrderStatus, statusDate: LocalDateTime) {
        if (getCurrentOrder(userId, orderId) != null) {
            updateCurrentOrderStatus(orderId, status, statusDate)
        }
    }

    @Transaction
    open fun updateCurrentOrderAtPlaceStateTime(userId: Long, orderId: Int, statusDate: LocalDateTime) {
        // Copying the fetched row changes only atPlaceDate; every other column is written back as
        // it was read.
        getCurrentOrder(userId, orderId)?.let { update(it.copy(atPlaceDate = statusDate)) }
    }

    @Transaction
    open fun updateCurrentOrderClientInsideStateTime(userId: Long, orderId: Int, statusDate: LocalDateTime) {
        getCurrentOrder(userId, orderId)?.let { update(it.copy(clientInsideDate = statusDate)) }
    }

    @Transaction
    open fun updateCurrentOrderWaitDate(userId: Long, orderId: Int, waitDate: LocalDateTime) {
        if (getCurrentOrder(userId, orderId) != null) {
            updateCurrentOrderStartWaitDate(orderId, waitDate)
        }
    }

    /**
     * Matches on remoteId only; the transactional wrappers above supply the user check.
     */
    @Query("UPDATE CurrentOrder SET status =:status, statusDate =:statusDate WHERE remoteId = :remoteId")
    internal abstract fun updateCurrentOrderStatus(remoteId: Int, status: DBOrderStatus, statusDate: LocalDateTime)

    @Query("UPDATE CurrentOrder SET startWaitDate =:waitDate WHERE remoteId = :remoteId")
    internal abstract fun updateCurrentOrderStartWaitDate(remoteId: Int, waitDate: LocalDateTime)

    @Query("UPDATE CurrentOrder SET lastConnectToClientDate =:connectToClientDate WHERE remoteId = :remoteId")
    internal abstract fun updateCurrentOrderConnectToClient(remoteId: Int, connectToClientDate: LocalDateTime)

    @Query("UPDATE CurrentOrder SET lastConnectToOperatorDate =:connectToOperatorDate WHERE remoteId = :remoteId")
    internal abstract fun updateCurrentOrderConnectToOperator(remoteId: Int, connectToOperatorDate: LocalDateTime)

    @Query("DELETE From CurrentOrder WHERE userId = :userId")
    abstract fun deleteCurrentOrder(userId: Long)

    /**
     * Returns every row of the user, so an empty list means there is no current order.
     */
    @Query("Select * From CurrentOrder Where userId = :userId")
    abstract fun getCurrentOrder(userId: Long): List<CurrentOrderEntity>

    /**
     * Returns null when the user has no order with this remoteId; the write helpers use that as
     * their guard.
     */
    @Query("Select * From CurrentOrder Where userId = :userId and remoteId =:orderId")
    abstract fun getCurrentOrder(userId: Long, orderId: Int): CurrentOrderEntity?

    @Query("Select * From CurrentOrder Where userId = :userId")
    abstract fun getCurrentOrderByUser(userId: Long): CurrentOrderEntity?

    @Query("Select * From CurrentOrder Where userId = :userId")
    internal abstract fun queryCurrentOrder(userId: Long): Observable<List<CurrentOrderEntity>>

    /** The user's current order, or empty while there is none. */
    fun observeCurrentOrder(userId: Long): Observable<Optional<CurrentOrderEntity>> =
        queryCurrentOrder(userId).map { Optional.ofNullable(it.firstOrNull()) }
}
