/*
 * Room data access for the parts of a combined current order, stored in currentCombineOrderParts
 * and tied to an order by parentId. Reads return parts sorted by partIndex, either once or as
 * Observable streams that Room re-emits when the table changes. updateOrderParts reconciles the
 * stored parts with a fresh list, matching by remoteId, in one transaction. The smaller
 * transactional methods each read one row, copy it with one changed field and write it back.
 */
package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.domain.LogUtils

@Dao
abstract class CurrentCombineOrderPartDao {

    @Insert
    internal abstract fun insert(orderParts: List<CurrentCombineOrderPartEntity>)

    @Query("SELECT * FROM currentCombineOrderParts WHERE id = :orderPartId")
    internal abstract fun getOrderPart(orderPartId: Int): CurrentCombineOrderPartEntity?

    @Query("SELECT * FROM currentCombineOrderParts WHERE parentId = :orderId ORDER BY partIndex ASC")
    abstract fun getOrderParts(orderId: Long): List<CurrentCombineOrderPartEntity>

    @Query("SELECT * FROM currentCombineOrderParts WHERE id = :orderPartId")
    abstract fun observeOrderPart(orderPartId: Int): Observable<Optional<CurrentCombineOrderPartEntity>>

    @Query("SELECT * FROM currentCombineOrderParts WHERE parentId = :orderId ORDER BY partIndex ASC")
    abstract fun observeOrderParts(orderId: Long): Observable<List<CurrentCombineOrderPartEntity>>

    @Query("SELECT * FROM currentCombineOrderParts WHERE remoteId IN (:remoteIds) ORDER BY partIndex ASC")
    abstract fun observeOrderParts(remoteIds: Set<Int>): Observable<List<CurrentCombineOrderPartEntity>>

    @Query("SELECT remoteId FROM currentCombineOrderParts WHERE parentId = :orderId")
    abstract fun observeOrderPartsByRemoteId(orderId: Int): Observable<List<Int>>

    @Delete
    internal abstract fun delete(orderPartEntities: List<CurrentCombineOrderPartEntity>)

    @Update
    internal abstract fun update(orderPartEntity: CurrentCombineOrderPartEntity)

    /**
     * Removes every part of the given order in one statement, without the FINISHED rule that
     * updateOrderParts applies.
     */
    @Query("DELETE FROM currentCombineOrderParts WHERE parentId = :parentId")
    abstract fun deleteAll(parentId: Int)

    @Query("DELETE FROM currentCombineOrderParts WHERE id = :orderPartId")
    abstract fun delete(orderPartId: Int)

    @Update
    internal abstract fun update(orderParts: List<CurrentCombineOrderPartEntity>)

    @Transaction
    open fun updateOrderParts(orderId: Long, status: DBOrderStatus, list: List<CurrentCombineOrderPartEntity>) {

        val oldOrderParts = getOrderParts(orderId)

        // A stored part survives when some incoming part shares its remoteId or, as long as the
        // list is non-empty, when its status is FINISHED, so an empty list deletes every stored
        // part. Example: stored remoteId 1 (FINISHED) and remoteId 2, incoming remoteId 3, so part
        // 1 is kept and part 2 is deleted.
        fun deleteOldOrderParts() {
            //Входящие не содержат старые
            oldOrderParts.filterNot { oldOrderPart ->
                list.any { inOrderPart ->
                    oldOrderPart.remoteId == inOrderPart.remoteId || oldOrderPart.status == DBOrderStatus.FINISHED
                }
            }.also { orderPartsToDelete ->
                if (orderPartsToDelete.isNotEmpty()) {
                    orderPartsToDelete.forEach {
                        LogUtils.debug("updateOrderParts delete ${it.remoteId}")
                    }
                    delete(orderPartsToDelete)
                }
            }
        }

        fun updateExistedOrderParts() {
            // Only stored parts with an incoming match are rebuilt; if the list holds several
            // parts with one remoteId, find uses the first of them.
            oldOrderParts.mapNotNull { oldOrderPart ->
                list.find { inOrderPart -> oldOrderPart.remoteId == inOrderPart.remoteId }?.let { inOrderPart ->
                    LogUtils.debug("syncCurrentCombineOrderParts status =$status ${inOrderPart.remoteId}, ${inOrderPart.startWaitDate}, ${oldOrderPart.partIndex}, ${inOrderPart.status}")
                    // While the order is CLIENT_INSIDE the stored position is kept, so incoming
                    // partIndex values cannot reorder the parts then; in any other status the
                    // incoming index is used.
                    val partIndex = when (status) {
                        DBOrderStatus.CLIENT_INSIDE -> oldOrderPart.partIndex
                        else -> inOrderPart.partIndex
                    }

                    // Keeps whichever status compares higher, so this sync does not move a part
                    // back. Example: a stored status X with an incoming status that compares lower
                    // stays X.
                    val orderPartStatus =
                        if (inOrderPart.status > oldOrderPart.status) inOrderPart.status else oldOrderPart.status

                    // The stored id replaces the incoming one so the update targets the existing
                    // row. partIndex is computed above; all other fields come from the incoming part.
                    inOrderPart.copy(
                        id = oldOrderPart.id,
                        partIndex = partIndex,
                        status = orderPartStatus,
                        startWaitDate = inOrderPart.startWaitDate,
                        atPlaceDate = inOrderPart.atPlaceDate,
                        clientInsideDate = inOrderPart.clientInsideDate
                    )
                }
            }.also { updatedOrderParts ->
                if (updatedOrderParts.isNotEmpty()) {
                    update(updatedOrderParts)
                }
            }
        }

        fun insertNewOrderParts() {
            // Incoming parts whose remoteId is not stored are inserted as given; duplicates among
            // them are all inserted.
            list.filterNot { inOrderPart ->
                oldOrderParts.any { oldOrderPart ->
                    inOrderPart.remoteId == oldOrderPart.remoteId
                }
            }.also { orderPartsToInsert ->
                if (orderPartsToInsert.isNotEmpty()) {
                    insert(orderPartsToInsert)
                }
            }
        }

        deleteOldOrderParts()
        updateExistedOrderParts()
        insertNewOrderParts()
    }

    /**
     * Sets the given status on every part of the order, with no comparison to the stored status as
     * updateOrderParts makes.
     */
    @Transaction
    open fun updateOrderPartsState(orderId: Long, status: DBOrderStatus) {
        getOrderParts(orderId)
            .map { orderPart ->
                orderPart.copy(status = status)
            }
            .also { orderParts ->
                if (orderParts.isNotEmpty()) {
                    update(orderParts)
                }
            }
    }

    /**
     * Read, copy and write inside one transaction; an unknown orderPartId leaves the table
     * unchanged. The four methods below follow the same pattern, each for one date field.
     */
    @Transaction
    open fun updateOrderPartState(orderPartId: Int, status: DBOrderStatus) {
        getOrderPart(orderPartId)
            ?.also {
                update(it.copy(status = status))
            }
    }

    @Transaction
    open fun updateOrderPartAtPlaceTime(orderPartId: Int, atPlaceTime: LocalDateTime) {
        getOrderPart(orderPartId)
            ?.also {
                update(it.copy(atPlaceDate = atPlaceTime))
            }
    }

    @Transaction
    open fun updateOrderPartClientInsideTime(orderPartId: Int, clientInsideTime: LocalDateTime) {
        getOrderPart(orderPartId)
            ?.also {
                update(it.copy(clientInsideDate = clientInsideTime))
            }
    }

    @Transaction
    open fun updateOrderPartConnectToClientDate(orderPartId: Int, connectToClientDate: LocalDateTime) {
        getOrderPart(orderPartId)
            ?.also {
                update(it.copy(lastConnectToClientDate = connectToClientDate))
            }
    }

    @Transaction
    open fun updateOrderPartConnectToOperatorDate(orderPartId: Int, connectToClientOperator: LocalDateTime) {
        getOrderPart(orderPartId)
            ?.also {
                update(it.copy(lastConnectToOperatorDate = connectToClientOperator))
            }
    }
}
