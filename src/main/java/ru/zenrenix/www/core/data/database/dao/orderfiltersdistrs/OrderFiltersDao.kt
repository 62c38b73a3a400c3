package ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType

/**
 * Order filters and distributions of each user. entityType holds the converter codes (FILTER 0,
 * DISTRIB 1, DISTRIB_INDETERMINATE 2), filterType those of CollectionType (USER 0, SYSTEM 1,
 * DISABLED 2, DEFAULT 3). One distribution of a user is enabled: the selected one.
 */
@Dao
abstract class OrderFiltersDao {

    @Insert
    abstract fun insert(entity: OrderFilterDistrEntity): Long

    @Insert
    abstract fun insert(list: List<OrderFilterDistrEntity>)

    @Update
    abstract fun update(entity: OrderFilterDistrEntity): Int

    @Delete
    abstract fun delete(entity: OrderFilterDistrEntity): Int

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType = 0")
    abstract fun selectAllOrderFiltersSync(userId: Int): List<OrderFilterDistrEntity>

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType IN (1, 2)")
    abstract fun selectAllOrderDistributions(userId: Int): List<OrderFilterDistrEntity>?

    @Query("SELECT * FROM OrderFilterDistr WHERE id = :id")
    abstract fun selectOrderDistributionById(id: Long): OrderFilterDistrEntity?

    @Query("SELECT * FROM OrderFilterDistr WHERE remoteId = :remoteId AND entityType = 1 LIMIT 1")
    abstract fun selectOrderDistributionByRemoteId(remoteId: Int): OrderFilterDistrEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM OrderFilterDistr WHERE userId = :userId AND id = :id AND entityType IN (1, 2))")
    abstract fun checkDistributionExists(userId: Int, id: Long): Boolean

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType = 1 AND filterType = 3 LIMIT 1")
    abstract fun getDistributionForDefaultState(userId: Int): OrderFilterDistrEntity?

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType = 1 AND filterType = 2 LIMIT 1")
    abstract fun getDistributionForDisabledState(userId: Int): OrderFilterDistrEntity?

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType = 0 AND filterType = 2 LIMIT 1")
    abstract fun getFilterForDisabledState(userId: Int): OrderFilterDistrEntity?

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType = 2 LIMIT 1")
    abstract fun getUserIndeterminateDistribution(userId: Int): OrderFilterDistrEntity?

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType IN (1, 2) AND enabled = 1 AND filterType = 0 LIMIT 1")
    abstract fun getSelectedUserDistribution(userId: Int): OrderFilterDistrEntity?

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType IN (1, 2) AND enabled = 1 LIMIT 1")
    abstract fun querySelectedDistribution(userId: Int): Observable<List<OrderFilterDistrEntity>>

    @Update
    abstract fun update(list: List<OrderFilterDistrEntity>)

    /** Every filter and distribution of the user. */
    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId")
    abstract fun observeAllDistribution(userId: Int): Observable<List<OrderFilterDistrEntity>>

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType IN (1, 2)")
    abstract fun observeAllOrderDistributions(userId: Int): Observable<List<OrderFilterDistrEntity>>

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType IN (1, 2)")
    abstract fun observeAnyOrderDistributions(userId: Int): Observable<List<OrderFilterDistrEntity>>

    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType = 0")
    abstract fun observeAllOrderFilters(userId: Int): Observable<List<OrderFilterDistrEntity>>

    /**
     * The user's selected distribution, or the empty one while none is selected, once per change of it: the query
     * runs again on every write to the table, and the distribution controller sends each result to the server.
     */
    fun getSelectedDistribution(userId: Int): Observable<OrderFilterDistrEntity> =
        querySelectedDistribution(userId).map { it.firstOrNull() ?: OrderFilterDistrEntity.empty }.distinctUntilChanged()

    /** The version of the system distributions the server sent last, 0 while there are none. */
    @Query("SELECT IFNULL(MAX(version), 0) FROM OrderFilterDistr WHERE userId = :userId AND entityType = 1 AND filterType = 1")
    abstract fun getSystemDistribVersion(userId: Int): Int

    @Query("SELECT IFNULL(MAX(version), 0) FROM OrderFilterDistr WHERE userId = :userId AND entityType = 0 AND filterType = 1")
    abstract fun getSystemFiltersVersion(userId: Int): Int

    /** The user's service distributions (disabled and default), which carry the system version. */
    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType IN (1, 2) AND filterType IN (2, 3)")
    abstract fun getUtilsDistributionsSync(userId: Int): List<OrderFilterDistrEntity>?

    /** The user's service filters (disabled and default), which carry the system version. */
    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND entityType = 0 AND filterType IN (2, 3)")
    abstract fun getUtilsFiltersSync(userId: Int): List<OrderFilterDistrEntity>?

    /** The user's own and utility rows: the server's system ones (filterType 1) are its own lists, not checked against it. */
    @Query("SELECT * FROM OrderFilterDistr WHERE userId = :userId AND filterType != 1")
    abstract fun getAllEntitiesSync(userId: Int): List<OrderFilterDistrEntity>?

    @Query("UPDATE OrderFilterDistr SET version = :version WHERE id IN (:ids)")
    abstract fun setVersion(ids: List<Long>, version: Int)

    @Query("UPDATE OrderFilterDistr SET enabled = 0 WHERE id IN (:ids)")
    abstract fun setDisabledState(ids: List<Long>)

    @Query("UPDATE OrderFilterDistr SET invalid = 1 WHERE id IN (:ids)")
    abstract fun setInvalid(ids: List<Long>)

    /** Makes this distribution the user's only active one. */
    @Transaction
    open fun setActiveDistribById(userId: Int, id: Long) {
        setDisabledStateAllByEntityType(DBOrderFilterDistrType.DISTRIB.ordinal, userId)
        setDisabledStateAllByEntityType(DBOrderFilterDistrType.DISTRIB_INDETERMINATE.ordinal, userId)
        setEnabledById(id, 1)
    }

    @Query("UPDATE OrderFilterDistr SET enabled = :enabled WHERE id = :id")
    abstract fun setEnabledById(id: Long, enabled: Int)

    @Query("UPDATE OrderFilterDistr SET enabled = 0 WHERE entityType = :entityType AND userId = :userId")
    abstract fun setDisabledStateAllByEntityType(entityType: Int, userId: Int)

    @Query("UPDATE OrderFilterDistr SET enabled = 0 WHERE entityType = :entityType AND userId != :userId")
    abstract fun setDisabledAllEntitiesAnotherUsers(entityType: Int, userId: Int)

    @Query("UPDATE OrderFilterDistr SET enabled = 1 WHERE entityType = 1 AND filterType = 3 AND userId != :userId")
    abstract fun setEnabledDefaultDistributionForAnotherUsers(userId: Int)

    @Query("DELETE FROM OrderFilterDistr WHERE userId = :userId AND entityType = 1 AND filterType = 1")
    abstract fun deleteSystemDistribs(userId: Int)

    /**
     * Selects the item: every other item of its kind of the user is switched off first. Returns
     * the number of rows switched on.
     */
    @Transaction
    open fun setEnabledState(id: Long, enabled: Boolean, entityType: Int, userId: Int): Int {
        if (enabled) setDisabledStateAllByEntityType(entityType, userId)
        val item = selectOrderDistributionById(id) ?: return 0
        return update(item.copy(enabled = enabled))
    }

    /** Selects the system distribution the server names by its collection id. */
    @Transaction
    open fun setActiveSystemDistribsByTMCollectionId(userId: Int, collectionId: Int) {
        val distrib = selectAllOrderDistributions(userId).orEmpty()
            .firstOrNull { it.remoteId == collectionId && it.entityType == DBOrderFilterDistrType.DISTRIB } ?: return
        setDisabledStateAllByEntityType(1, userId)
        setDisabledStateAllByEntityType(2, userId)
        setEnabledById(distrib.id, 1)
    }

    /**
     * Replaces the user's system distributions with the server's list; a kept one (by its name: system
     * distributions have no remote id) keeps its row id, which the menu's buttons and the last saved
     * distribution hold, and stays selected when it was.
     */
    @Transaction
    open fun updateCurrentSystemDistribs(list: List<OrderFilterDistrEntity>, userId: Int) {
        val stored = selectAllOrderDistributions(userId).orEmpty().filter { it.filterType.isSystem() }
        val selected = stored.firstOrNull { it.enabled }
        val ids = stored.associate { it.name to it.id }.toMutableMap()
        deleteSystemDistribs(userId)
        insert(list.map { item ->
            item.copy(id = ids.remove(item.name) ?: 0, userId = userId, enabled = selected != null && item.name == selected.name)
        })
    }

    /** Falls back to the default distribution when the user has none selected any more. */
    @Transaction
    open fun recheckDistribFilters(userId: Int) {
        val distribs = selectAllOrderDistributions(userId).orEmpty()
        if (distribs.none { it.enabled }) {
            distribs.firstOrNull { it.filterType.isDefault() }?.let { setEnabledById(it.id, 1) }
        }
    }
}
