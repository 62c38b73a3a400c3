/*
 * Holds the list of refuse reasons the server sends and replaces it as a whole.
 */
package ru.zenrenix.www.core.data.database.dao.refusereason

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.refusereason.RefuseReasonEntity

@Dao
abstract class RefuseReasonDao : BaseDao<RefuseReasonEntity> {

    @Query("SELECT * FROM RefuseReasons")
    abstract fun getRefuseReasons(): List<RefuseReasonEntity>

    @Query("DELETE FROM RefuseReasons")
    abstract fun deleteAll()

    /** Replaces the stored reasons with the server's list. */
    @Transaction
    open fun replaceAll(reasons: List<RefuseReasonEntity>) {
        // Both steps run in one transaction, so a failing insert rolls the delete back and the old
        // reasons stay.
        deleteAll()
        insertList(reasons)
    }
}
