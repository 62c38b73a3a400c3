package ru.zenrenix.www.core.data.database.dao.profile

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.profile.ProfileEntity

@Dao
abstract class ProfileDao {

    @Insert
    abstract fun insert(entity: ProfileEntity): Long

    @Update
    abstract fun update(entity: ProfileEntity)

    @Query("SELECT * FROM Profile WHERE userId = :userId AND carId = 0 LIMIT 1")
    abstract fun getDriverInfo(userId: Long): ProfileEntity?

    @Query("SELECT * FROM Profile WHERE userId = :userId AND carId = :carId LIMIT 1")
    abstract fun getCarInfo(userId: Long, carId: Int): ProfileEntity?

    @Query("SELECT * FROM Profile WHERE userId = :userId AND carId = :carId LIMIT 1")
    abstract fun queryInfo(userId: Long, carId: Int): Observable<List<ProfileEntity>>

    /** Emits the stored driver profile, or an empty one (id 0) while there is none. */
    fun observeDriverInfo(userId: Long): Observable<ProfileEntity> =
        queryInfo(userId, 0).map { it.firstOrNull() ?: ProfileEntity(userId = userId) }

    /** Emits the stored car profile, or an empty one (id 0) while there is none. */
    fun observeCarInfo(userId: Long, carId: Int): Observable<ProfileEntity> =
        queryInfo(userId, carId).map { it.firstOrNull() ?: ProfileEntity(userId = userId, carId = carId) }
}
