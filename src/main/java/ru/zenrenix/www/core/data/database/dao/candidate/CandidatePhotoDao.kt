/*
 * Keeps candidate photos with a text status. getWaitingPhoto picks photos that are taken but not
 * yet sent, and updatePhotoStatus rewrites the status of every row at once.
 */
package ru.zenrenix.www.core.data.database.dao.candidate

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.candidate.CandidatePhotoEntity

@Dao
interface CandidatePhotoDao {

    /**
     * Returns the local row id SQLite assigns.
     */
    @Insert
    fun insert(photo: CandidatePhotoEntity): Long

    @Update
    fun update(photo: CandidatePhotoEntity)

    @Delete
    fun delete(photo: CandidatePhotoEntity)

    @Query("SELECT * FROM CandidatePhotos")
    fun getAllPhoto(): List<CandidatePhotoEntity>

    @Query("SELECT * FROM CandidatePhotos")
    fun getAllPhotoObservable(): Observable<List<CandidatePhotoEntity>>

    /**
     * Finds a photo by the server's id rather than the local one.
     */
    @Query("SELECT * FROM CandidatePhotos WHERE remoteId = :remoteId LIMIT 1")
    fun getPhotoById(remoteId: Int): CandidatePhotoEntity

    /** Photos taken and not sent yet. */
    @Query("SELECT * FROM CandidatePhotos WHERE status = 'WAITING_PHOTO' AND photo IS NOT NULL")
    fun getWaitingPhoto(): List<CandidatePhotoEntity>

    /**
     * There is no WHERE clause, so every photo gets this status.
     */
    @Query("UPDATE CandidatePhotos SET status = :status")
    fun updatePhotoStatus(status: String)
}
