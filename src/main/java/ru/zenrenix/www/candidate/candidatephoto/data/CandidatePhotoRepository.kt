/*
 * Declares the photo inspection's operations, all asynchronous except the permission check: making
 * and deleting camera file Uris, getting the photos to take, deriving a send Uri from a photo, and
 * removing or updating stored photos.
 */
package ru.zenrenix.www.candidate.candidatephoto.data

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhoto
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoState

/** The photo inspection's photos: the camera's files, the stored rows and the service's angles. */
interface CandidatePhotoRepository {

    fun isCameraPermissionsGranted(): Boolean

    fun createCameraUri(): Single<Uri>

    fun deleteCameraUri(cameraUri: Uri): Completable

    fun getPhotoInspections(): Single<List<CandidatePhoto>>

    fun createSendPhoto(photo: Uri): Single<Uri>

    fun removePhoto(photo: Uri?): Completable

    fun updatePhoto(state: CandidatePhotoState): Completable

    fun removeSendPhoto(sendPhoto: Uri?): Completable
}
