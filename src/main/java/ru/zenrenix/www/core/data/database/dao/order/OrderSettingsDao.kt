package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity

@Dao
abstract class OrderSettingsDao {

    @Insert
    internal abstract fun insert(orderSettingsEntity: OrderSettingsEntity)

    @Update
    internal abstract fun update(orderSettingsEntity: OrderSettingsEntity)

    /** Replaces the user's settings row, keeping its id, or inserts the first one. */
    @Transaction
    open fun updateOrderSettings(userId: Long, orderSettingsEntity: OrderSettingsEntity) {
        val stored = getOrderSettings(userId)
        if (stored != null) {
            update(orderSettingsEntity.copy(id = stored.id, userId = userId))
        } else {
            insert(orderSettingsEntity.copy(userId = userId))
        }
    }

    @Query("Select * From OrderSettings Where userId = :userId Limit 1")
    abstract fun getOrderSettings(userId: Long): OrderSettingsEntity?

    @Query("Select * From OrderSettings Where userId = :userId")
    internal abstract fun queryOrderSettings(userId: Long): Observable<List<OrderSettingsEntity>>

    /** Emits the user's settings each time they are stored; nothing until the first row exists. */
    fun observeOrderSettings(userId: Long): Observable<OrderSettingsEntity> =
        queryOrderSettings(userId).filter { it.isNotEmpty() }.map { it.first() }
}
