package ru.zenrenix.www.core.data.database.entity.candidate

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.UriConverter

/** A photo a candidate takes for a camera angle (remoteId) the server asks for. */
@Entity(tableName = "CandidatePhotos")
@TypeConverters(UriConverter::class)
data class CandidatePhotoEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val name: String = "",
    val photo: Uri? = null,
    val status: String = "WAITING_PHOTO"
)
