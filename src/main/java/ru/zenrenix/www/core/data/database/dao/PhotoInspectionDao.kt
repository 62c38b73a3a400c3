/*
 * Keeps photo inspection rows per user, each tagged with a photo type and a status, and with
 * remoteCarId for photos tied to a car. Rows are inserted or updated singly or in lists, and read
 * either once or through Room observables that re-emit on each change to the table. The observe
 * queries used for sending each pick the rows of one fixed photoType whose status is in the given
 * list. The class-level type converters turn DBPhotoType and DBPhotoInspectionStatus arguments
 * into column values, so queries can take them as parameters.
 */
package ru.zenrenix.www.core.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.TypeConverters
import androidx.room.Update
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.database.converter.photoinspection.PhotoInspectionStatusConverter
import ru.zenrenix.www.core.data.database.converter.photoinspection.PhotoTypeConverter
import ru.zenrenix.www.core.data.database.entity.photoinspection.PhotoInspectionEntity

/**
 * Converters declared on the DAO apply to every query in it, including the status lists expanded
 * in the IN clauses.
 */
@Dao
@TypeConverters(PhotoInspectionStatusConverter::class, PhotoTypeConverter::class)
abstract class PhotoInspectionDao {

    /**
     * Returns the row id SQLite assigns to the new row.
     */
    @Insert
    abstract fun insert(entity: PhotoInspectionEntity): Long

    /**
     * The list variants of insert, update and delete each run as one batch inside a single Room
     * transaction.
     */
    @Insert
    abstract fun insert(list: List<PhotoInspectionEntity>)

    @Update
    abstract fun update(entity: PhotoInspectionEntity)

    @Update
    abstract fun update(list: List<PhotoInspectionEntity>)

    @Delete
    abstract fun delete(list: List<PhotoInspectionEntity>)

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM PhotoInspection WHERE id = :id")
    abstract fun getPhotoInspection(id: Long): PhotoInspectionEntity?

    @Query("SELECT * FROM PhotoInspection WHERE id IN (:ids)")
    abstract fun getPhotoInspections(ids: List<Long>): List<PhotoInspectionEntity>

    /**
     * Returns rows of every photo type for the user, while observePhotoInspections keeps only
     * photoType 0.
     */
    @Query("SELECT * FROM PhotoInspection WHERE userId = :userId")
    abstract fun getPhotoInspections(userId: Long): List<PhotoInspectionEntity>

    @Query("SELECT * FROM PhotoInspection WHERE userId = :userId AND photoType = 0")
    abstract fun observePhotoInspections(userId: Long): Observable<List<PhotoInspectionEntity>>

    /**
     * LIMIT 1 makes this a single-row lookup; the overload below passes remoteCarId 0.
     */
    @Query("SELECT * FROM PhotoInspection WHERE userId = :userId AND remoteCarId = :remoteCarId AND photoType = :photoType LIMIT 1")
    abstract fun getPhotoInspectionByType(userId: Long, remoteCarId: Int, photoType: DBPhotoType): PhotoInspectionEntity?

    /** The driver's own photo, which belongs to no car. */
    fun getPhotoInspectionByType(userId: Long, photoType: DBPhotoType): PhotoInspectionEntity? =
        getPhotoInspectionByType(userId, 0, photoType)

    /**
     * Emits the full matching list, possibly empty, on every change to the PhotoInspection table;
     * observePhotoInspectionByType below narrows it to the first row.
     */
    @Query("SELECT * FROM PhotoInspection WHERE userId = :userId AND remoteCarId = :remoteCarId AND photoType = :photoType")
    abstract fun queryPhotoInspectionByType(userId: Long, remoteCarId: Int, photoType: DBPhotoType): Observable<List<PhotoInspectionEntity>>

    /** Emits the photo each time it is stored; nothing while there is none. */
    fun observePhotoInspectionByType(userId: Long, remoteCarId: Int, photoType: DBPhotoType): Observable<PhotoInspectionEntity> =
        queryPhotoInspectionByType(userId, remoteCarId, photoType).filter { it.isNotEmpty() }.map { it.first() }

    /** Uploads cut short leave a progress behind; it is cleared before sending starts again. */
    @Query("UPDATE PhotoInspection SET progress = 0 WHERE photoType = :photoType")
    abstract fun clearPhotoProgress(photoType: DBPhotoType)

    /**
     * Among photoType 0 rows, only those with isNeed = 1 are offered, and the status list decides
     * which states count as pending.
     */
    @Query("SELECT * FROM PhotoInspection WHERE status IN (:statusList) AND userId = :userId AND photoType = 0 AND isNeed = 1")
    abstract fun observePhotoToSend(statusList: List<DBPhotoInspectionStatus>, userId: Long): Observable<List<PhotoInspectionEntity>>

    /**
     * Same selection as observePhotoToSend but for photoType 1, with no isNeed filter and no car.
     */
    @Query("SELECT * FROM PhotoInspection WHERE status IN (:statusList) AND userId = :userId AND photoType = 1")
    abstract fun observeDriverPhotoToSend(statusList: List<DBPhotoInspectionStatus>, userId: Long): Observable<List<PhotoInspectionEntity>>

    /**
     * Narrows photoType 2 rows to one car by remoteCarId, so a subscriber sees only that car's
     * pending photos.
     */
    @Query("SELECT * FROM PhotoInspection WHERE status IN (:statusList) AND userId = :userId AND photoType = 2 AND remoteCarId = :remoteCarId")
    abstract fun observeCarPhotoToSend(statusList: List<DBPhotoInspectionStatus>, userId: Long, remoteCarId: Int): Observable<List<PhotoInspectionEntity>>
}
