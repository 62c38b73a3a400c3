/*
 * Reads candidate cars, either as plain rows or joined with their attributes through
 * CandidateCarRelation.
 */
package ru.zenrenix.www.core.data.database.dao.candidate

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarEntity

@Dao
interface CandidateCarDao : BaseDao<CandidateCarEntity> {

    @Query("Select * From CandidateCar")
    fun getCar(): List<CandidateCarEntity>

    @Query("Select * From CandidateCar")
    fun getCarListObservable(): Observable<List<CandidateCarEntity>>

    @Transaction
    @Query("Select * From CandidateCar")
    fun observeCandidateCar(): Observable<List<CandidateCarRelation>>
}
