/*
 * Tracks, per user and car, the state of a profile photo the server holds; four converters store
 * the photo type, the remote and receive status enums, and the photo Uri as columns.
 */
package ru.zenrenix.www.core.data.database.entity.profile

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.UriConverter
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBProfilePhotoType
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBReceivePhotoStatus
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBRemotePhotoStatus
import ru.zenrenix.www.core.data.database.converter.profilephoto.ProfilePhotoStatusConverter
import ru.zenrenix.www.core.data.database.converter.profilephoto.ProfilePhotoTypeConverter
import ru.zenrenix.www.core.data.database.converter.profilephoto.ProfileReceivePhotoStatusConverter

/** The driver's or a car's photo as the server keeps it, and how far it has been received. */
@Entity(tableName = "ProfileRemotePhoto")
@TypeConverters(
    ProfilePhotoStatusConverter::class,
    ProfilePhotoTypeConverter::class,
    ProfileReceivePhotoStatusConverter::class,
    UriConverter::class
)
/**
 * A new row needs only userId and photoType: carId is 0, photoVerified false, remotePhotoStatus
 * DIFF_HASH, receivePhotoStatus DEFAULT, hash empty and photoUri null until set.
 */
data class ProfileRemotePhotoEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val userId: Long,
    val carId: Int = 0,
    val photoType: DBProfilePhotoType,
    val photoVerified: Boolean = false,
    val remotePhotoStatus: DBRemotePhotoStatus = DBRemotePhotoStatus.DIFF_HASH,
    val receivePhotoStatus: DBReceivePhotoStatus = DBReceivePhotoStatus.DEFAULT,
    val hash: String = "",
    val photoUri: Uri? = null
)
