/*
 * Keeps one user's photo inspections in the local database and prepares camera files in the media
 * store. Reads stream database rows, filter plan inspections and map each row to the domain model
 * in the current locale's language. A photo moves through three steps: getCameraUri creates an
 * empty media entry, setPhotoInspectionPhoto stores that URI and sets WAITING_SEND, and
 * sendPhotoInspections sets IN_QUEUE. Every database query is scoped to the user id read once at
 * construction.
 */
package ru.zenrenix.www.photoinspection.screen.data

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.ContextCompat

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject

import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionType
import ru.zenrenix.www.core.data.database.dao.PhotoInspectionDao
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.presentation.file.MediaStoreProvider
import ru.zenrenix.www.core.presentation.file.MediaType
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspection
import ru.zenrenix.www.photoinspection.screen.presentation.PhotoInspectionPresentationModule

internal class PhotoInspectionRepositoryImpl @Inject constructor(
    userSource: UserSource,
    @ApplicationContext private val context: Context,
    @PhotoInspectionPresentationModule.IsShowWaitPlan private val isShowWaitPlan: Boolean,
    private val mediaStoreProvider: MediaStoreProvider,
    private val photoInspectionDao: PhotoInspectionDao,
    private val photoInspectionNetwork: PhotoInspectionNetwork,
    private val localeSource: LocaleSource,
) : PhotoInspectionRepository {

    /**
     * Read once when the repository is built, so this instance keeps querying the same user even
     * if the user in userSource changes later.
     */
    private val userId = userSource.user.id

    override fun requestCameraAngles() = photoInspectionNetwork.requestCameraAngles()

    override fun observePhotoInspections(): Observable<List<PhotoInspection>> {
        // The locale is read again for every row of every emission, so a locale change appears on
        // the next database emission.
        return photoInspectionDao.observePhotoInspections(userId)
            .map { photoInspections ->
                // Plan inspections are shown only when needed, unless waiting plans are shown too
                photoInspections.filter {
                    when (it.type) {
                        // Example: a PLAN row with isNeed false passes only when isShowWaitPlan is
                        // true. EXPRESS rows always pass.
                        DBPhotoInspectionType.PLAN -> isShowWaitPlan || it.isNeed
                        DBPhotoInspectionType.EXPRESS -> true
                    }
                }
            }
            .map { photoInspections -> photoInspections.map { it.toPhotoInspection(localeSource.getCurrentLocale().language) } }
    }

    override fun setPhotoInspectionPhoto(photoInspectionId: Long, cameraUri: Uri): Completable {
        // Nothing runs until subscription, and the DAO calls then run on the subscribing
        // scheduler.
        return Completable.fromAction {
            // An unknown id completes without error and leaves cameraUri in the media store.
            val photoInspection = photoInspectionDao.getPhotoInspection(photoInspectionId) ?: return@fromAction
            photoInspectionDao.update(
                photoInspection.copy(
                    photo = cameraUri,
                    status = DBPhotoInspectionStatus.WAITING_SEND
                )
            )

            // The previous file is deleted only after the row points at the new URI, so if the
            // update throws, the old photo stays in place.
            photoInspection.photo?.let(mediaStoreProvider::delete)
        }
    }

    override fun sendPhotoInspections(photoInspectionIds: List<Long>): Completable {
        return Completable.fromAction {
            // Every row found is set to IN_QUEUE, whatever its current status. Ids with no row are
            // silently skipped.
            val photoInspections = photoInspectionDao.getPhotoInspections(photoInspectionIds)
                .map { it.copy(status = DBPhotoInspectionStatus.IN_QUEUE) }

            // Skips the DAO write when no id matched.
            if (photoInspections.isNotEmpty()) {
                photoInspectionDao.update(photoInspections)
            }
        }
    }

    override fun isCameraPermissionsGranted(): Boolean {
        // From API 29 only the camera permission is checked. Below it, storage write permission is
        // required as well.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * The entry is created on subscription, named from the current millisecond count, for example
     * 12345 becomes "12345.jpeg". Two calls in the same millisecond request the same name.
     */
    override fun getCameraUri(): Single<Uri> = Single.fromCallable {
        mediaStoreProvider.insert(
            MediaType.IMAGE,
            PHOTO_FILE_NAME_FORMAT.format(System.currentTimeMillis()),
            DIRECTORY_PHOTO_INSPECTION
        )
    }

    /**
     * Counterpart of getCameraUri: removes the given media entry when subscribed.
     */
    override fun deleteCameraUri(cameraUri: Uri): Completable = Completable.fromAction { mediaStoreProvider.delete(cameraUri) }
}
