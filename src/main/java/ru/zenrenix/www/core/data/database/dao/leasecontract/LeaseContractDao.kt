/*
 * Stores lease contracts per order, separated by the isAppAppeared flag. Contracts are read as a
 * nullable row, an Optional or an observed stream; observeOrderContract turns the list stream into
 * single contracts.
 */
package ru.zenrenix.www.core.data.database.dao.leasecontract

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.database.entity.leasecontract.LeaseContractEntity

@Dao
abstract class LeaseContractDao {

    /**
     * A contract that conflicts with a stored key replaces that row, so saving it again overwrites
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWithReplace(leaseContract: LeaseContractEntity)

    /**
     * Returns null when the order has no contract with this flag.
     */
    @Query("SELECT * FROM LeaseContract WHERE orderId = :orderId AND isAppAppeared = :isAppAppeared")
    abstract fun getContract(orderId: Int, isAppAppeared: Boolean): LeaseContractEntity?

    @Query("SELECT * FROM LeaseContract WHERE orderId = :orderId AND isAppAppeared = :isAppAppeared")
    abstract fun queryOrderContract(orderId: Int, isAppAppeared: Boolean): Observable<List<LeaseContractEntity>>

    /**
     * Wraps the nullable lookup in java.util.Optional, so an empty Optional stands for no
     * contract.
     */
    fun getContractOptional(orderId: Int, isAppAppeared: Boolean): Optional<LeaseContractEntity> =
        Optional.ofNullable(getContract(orderId, isAppAppeared))

    /** Emits the order's contract each time it is stored; nothing while there is none. */
    fun observeOrderContract(orderId: Int, isAppAppeared: Boolean): Observable<LeaseContractEntity> =
        queryOrderContract(orderId, isAppAppeared).filter { it.isNotEmpty() }.map { it.first() }
}
