package ru.zenrenix.www.core.data.database.entity.profile

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.UriConverter

/**
 * The profile photos kept on the device: the driver's (carId 0) or a car's, each with the hash
 * the server gave it.
 */
@Entity(tableName = "Profile")
@TypeConverters(UriConverter::class)
data class ProfileEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val userId: Long,
    val carId: Int = 0,
    val driverPhotoHash: String? = null,
    val driverPhotoUri: Uri? = null,
    val carPhotoHash: String? = null,
    val carPhotoUri: Uri? = null
)
