/*
 * Stores one remote photo per user, car and photo type, and lets callers read or watch it. The
 * carId column is matched against the remoteId parameter. photoType is bound through
 * ProfilePhotoTypeConverter, which the DAO-level annotation registers for these queries.
 */
package ru.zenrenix.www.core.data.database.dao.profilephoto

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.TypeConverters
import androidx.room.Update
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBProfilePhotoType
import ru.zenrenix.www.core.data.database.converter.profilephoto.ProfilePhotoTypeConverter
import ru.zenrenix.www.core.data.database.entity.profile.ProfileRemotePhotoEntity

@Dao
@TypeConverters(ProfilePhotoTypeConverter::class)
abstract class ProfileRemotePhotoDao {

    @Insert
    abstract fun insert(entity: ProfileRemotePhotoEntity): Long

    @Update
    abstract fun update(entity: ProfileRemotePhotoEntity)

    /**
     * Returns null when no photo of this type is stored for the user and car.
     */
    @Query("SELECT * FROM ProfileRemotePhoto WHERE userId = :userId AND carId = :remoteId AND photoType = :photoType LIMIT 1")
    abstract fun getProfileRemotePhoto(userId: Long, remoteId: Int, photoType: DBProfilePhotoType): ProfileRemotePhotoEntity?

    @Query("SELECT * FROM ProfileRemotePhoto WHERE userId = :userId AND carId = :remoteId AND photoType = :photoType LIMIT 1")
    abstract fun queryProfilePhotoRemote(userId: Long, remoteId: Int, photoType: DBProfilePhotoType): Observable<List<ProfileRemotePhotoEntity>>

    /** Emits the stored photo, or an empty one (id 0) while there is none. */
    fun observeProfilePhotoRemote(userId: Long, remoteId: Int, photoType: DBProfilePhotoType): Observable<ProfileRemotePhotoEntity> =
        queryProfilePhotoRemote(userId, remoteId, photoType).map {
            // The placeholder carries the same user, car and photo type that the query asked for.
            it.firstOrNull() ?: ProfileRemotePhotoEntity(userId = userId, carId = remoteId, photoType = photoType)
        }
}
