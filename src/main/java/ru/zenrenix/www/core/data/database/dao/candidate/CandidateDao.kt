/*
 * Manages the candidate record and can clear the whole candidate data set. deleteAll empties the
 * candidate, driver, car, both attribute tables and the photos together.
 */
package ru.zenrenix.www.core.data.database.dao.candidate

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Maybe
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateEntity

@Dao
interface CandidateDao : BaseDao<CandidateEntity> {

    /** Clears every candidate table in one transaction. */
    @Transaction
    fun deleteAll() {
        // These deletes run inside the transaction, so a failure part way rolls back every table
        // already cleared.
        deleteCandidate()
        deleteDriver()
        deleteCar()
        deleteDriverAttibutes()
        deleteCarAttributes()
        deletePhotos()
    }

    /**
     * There is no WHERE clause, so every candidate row gets this state, including null when null
     * is passed.
     */
    @Query("update Candidate set state=?")
    fun setSuspendCandidate(suspendReason: String?)

    @Query("DELETE FROM Candidate")
    fun deleteCandidate()

    @Query("DELETE FROM CandidateDriver")
    fun deleteDriver()

    @Query("DELETE FROM CandidateCar")
    fun deleteCar()

    @Query("DELETE FROM CandidateDriverAttributes")
    fun deleteDriverAttibutes()

    @Query("DELETE FROM CandidateCarAttributes")
    fun deleteCarAttributes()

    @Query("DELETE FROM CandidatePhotos")
    fun deletePhotos()

    @Query("Select * From Candidate")
    fun getCandidateInfoList(): List<CandidateEntity>

    /**
     * Declared with a non-null return, unlike getCandidateByRemoteIdMaybe, which completes empty
     * when nothing matches.
     */
    @Query("Select * From Candidate where remoteId=?")
    fun getCandidateByRemoteId(remoteId: Int): CandidateEntity

    @Query("Select * From Candidate where remoteId=?")
    fun getCandidateByRemoteIdMaybe(remoteId: Int): Maybe<CandidateEntity>

    @Query("Select * From Candidate")
    fun getCandidateInfoListObservable(): Observable<List<CandidateEntity>>
}
