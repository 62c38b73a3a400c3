/*
 * Joins camera permission checks, MediaStore image entries, the camera angles requested by the
 * network source and a local photo table into one repository. getPhotoInspections syncs the table
 * with the server list: it removes rows for angles that were dropped, inserts rows for new angles
 * and attaches a stored photo URI only while its file still exists. updatePhoto writes the current
 * camera URI into the row for the selected angle, so that row must first have been inserted by
 * getPhotoInspections. createSendPhoto makes a scaled file copy through the network source, and
 * removeSendPhoto deletes that copy.
 */
package ru.zenrenix.www.candidate.candidatephoto.data

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import javax.inject.Inject
import ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkSource
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhoto
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoState
import ru.zenrenix.www.core.data.database.dao.candidate.CandidatePhotoDao
import ru.zenrenix.www.core.presentation.extensions.deleteIfExist
import ru.zenrenix.www.core.presentation.extensions.replace
import ru.zenrenix.www.core.presentation.file.MediaStoreProvider
import ru.zenrenix.www.core.presentation.file.MediaType

class CandidatePhotoRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaStoreProvider: MediaStoreProvider,
    private val networkSource: CandidatePhotoNetworkSource,
    private val candidatePhotoDao: CandidatePhotoDao
) : CandidatePhotoRepository {

    override fun isCameraPermissionsGranted(): Boolean {
        // From Android Q only CAMERA must be granted; below Q, WRITE_EXTERNAL_STORAGE must be
        // granted as well.
        return if (SDK_INT >= Build.VERSION_CODES.Q) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun createCameraUri(): Single<Uri> {
        // The insert runs only on subscription, and each subscription makes a new entry named from
        // the current milliseconds, e.g. 1700000000000.jpeg; two calls in the same millisecond get
        // the same name.
        return Single.fromCallable {
            mediaStoreProvider.insert(MediaType.IMAGE, "%s.jpeg".format(System.currentTimeMillis()), "photoinspection")
        }
    }

    override fun deleteCameraUri(cameraUri: Uri): Completable {
        return Completable.fromAction {
            mediaStoreProvider.delete(cameraUri)
        }
    }

    override fun getPhotoInspections(): Single<List<CandidatePhoto>> {
        return networkSource.getPhotoInspections()
            .map { list ->
                val allPhoto = candidatePhotoDao.getAllPhoto()
                // Both branches below fill this list in the order of the server list.
                val result = mutableListOf<CandidatePhoto>()
                // When the table is null or empty, every server item is inserted and returned as
                // is.
                if (!allPhoto.isNullOrEmpty()) {
                    // drop stored photos whose camera angle is no longer requested
                    allPhoto.forEach { entity ->
                        if (list.find { it.cameraAngle.id == entity.remoteId } == null) candidatePhotoDao.delete(entity)
                    }
                    // The table is read again so the lookup below sees only rows that survived the
                    // deletions.
                    val actualPhoto = candidatePhotoDao.getAllPhoto()
                    list.forEachIndexed { index, photo ->
                        val entity = actualPhoto.find { it.remoteId == photo.cameraAngle.id }
                        if (entity != null) {
                            val uri = entity.photo
                            // A stored URI is reused only while MediaStore still has the file;
                            // otherwise the server item is returned without a photo.
                            if (uri != null && mediaStoreProvider.isFileExist(uri)) {
                                result.add(list.replace({ it.cameraAngle.id == photo.cameraAngle.id }, { it.copy(photo = uri) })[index])
                            } else {
                                result.add(list[index])
                            }
                        } else {
                            // An angle with no row yet gets a new row, so that a later updatePhoto
                            // can find it.
                            candidatePhotoDao.insert(photo.toCandidatePhotoEntity())
                            result.add(photo)
                        }
                    }
                } else {
                    list.forEach { candidatePhotoDao.insert(it.toCandidatePhotoEntity()) }
                    result.addAll(list)
                }
                // Every item leaves this method with isSuccessSend set to true, whatever branch
                // produced it.
                result.map { photo -> photo.copy(isSuccessSend = true) }
            }
    }

    override fun createSendPhoto(photo: Uri): Single<Uri> {
        return networkSource.createSendPhoto(photo)
    }

    override fun removePhoto(photo: Uri?): Completable {
        return Completable.fromAction {
            // A null URI or a missing file is skipped, so calling this twice does nothing the
            // second time.
            if (photo != null && mediaStoreProvider.isFileExist(photo)) mediaStoreProvider.delete(photo)
        }
    }

    override fun updatePhoto(state: CandidatePhotoState): Completable {
        return Completable.fromAction {
            // With no selected inspection, nothing is written; the row is looked up by the camera
            // angle id, which getPhotoInspections stores as remoteId.
            state.photoInspection?.apply {
                val candidatePhotoEntity = candidatePhotoDao.getPhotoById(this.cameraAngle.id)
                // cameraUri is read when the Completable runs, not when it is created.
                candidatePhotoDao.update(candidatePhotoEntity.copy(remoteId = this.cameraAngle.id, photo = state.cameraUri.get()))
            }
        }
    }

    override fun removeSendPhoto(sendPhoto: Uri?): Completable {
        return Completable.fromAction {
            // Only URIs with a file path, such as the file URIs from createSendPhoto, can be
            // deleted here; a null path makes requireNotNull throw, which reaches subscribers as
            // an error.
            if (sendPhoto != null) File(requireNotNull(sendPhoto.path)).deleteIfExist()
        }
    }

}
