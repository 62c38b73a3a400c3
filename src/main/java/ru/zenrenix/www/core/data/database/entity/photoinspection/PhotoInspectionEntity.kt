/*
 * Describes a photo slot for Room; its six converters store the status, inspection type,
 * placeholder kind and photo type enums, the translations map and the photo Uri as columns.
 */
package ru.zenrenix.www.core.data.database.entity.photoinspection

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.MapStringStringConverter
import ru.zenrenix.www.core.data.database.converter.UriConverter
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionType
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoPlaceholderKind
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.database.converter.photoinspection.PhotoInspectionStatusConverter
import ru.zenrenix.www.core.data.database.converter.photoinspection.PhotoInspectionTypeConverter
import ru.zenrenix.www.core.data.database.converter.photoinspection.PhotoPlaceholderKindConverter
import ru.zenrenix.www.core.data.database.converter.photoinspection.PhotoTypeConverter

/**
 * One photo to take and send: a camera angle of a photo inspection, or the driver's or the car's
 * profile photo (photoType). progress is the share of the upload sent, 0-100.
 */
@Entity(tableName = "PhotoInspection")
@TypeConverters(
    PhotoInspectionStatusConverter::class,
    PhotoInspectionTypeConverter::class,
    PhotoPlaceholderKindConverter::class,
    PhotoTypeConverter::class,
    MapStringStringConverter::class,
    UriConverter::class
)
/**
 * A new row needs only userId and photoType: it starts as a PLAN inspection in WAITING_PHOTO with
 * isNeed true, an UNKNOWN placeholder kind, cameraAngleRemoteId and remoteCarId 0, no photo and
 * progress 0.
 */
data class PhotoInspectionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: DBPhotoInspectionType = DBPhotoInspectionType.PLAN,
    val cameraAngle: String = "",
    val cameraAngleRemoteId: Int = 0,
    val userId: Long,
    val remoteCarId: Int = 0,
    val status: DBPhotoInspectionStatus = DBPhotoInspectionStatus.WAITING_PHOTO,
    val isNeed: Boolean = true,
    val photoType: DBPhotoType,
    val photoPlaceholderKind: DBPhotoPlaceholderKind = DBPhotoPlaceholderKind.UNKNOWN,
    val cameraAngleTranslations: Map<String, String> = emptyMap(),
    val photo: Uri? = null,
    val progress: Int = 0
) {
    /**
     * Returns the angle's name in langCode, e.g. cameraAngleTranslations["de"] for "de", or
     * cameraAngle when that key is absent; the default empty map always gives cameraAngle.
     */
    fun getCameraAngle(langCode: String) = cameraAngleTranslations[langCode] ?: cameraAngle
}
