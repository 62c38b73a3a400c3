/*
 * Data side of the photo inspection screen, as PhotoInspectionModel uses it: the model requests
 * camera angles as it starts observing the list, and each shot's Uri from getCameraUri is then
 * either set on an inspection or deleted.
 */
package ru.zenrenix.www.photoinspection.screen.data

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspection

internal interface PhotoInspectionRepository {
    fun requestCameraAngles()
    fun observePhotoInspections(): Observable<List<PhotoInspection>>
    fun setPhotoInspectionPhoto(photoInspectionId: Long, cameraUri: Uri): Completable
    fun sendPhotoInspections(photoInspectionIds: List<Long>): Completable
    fun isCameraPermissionsGranted(): Boolean
    fun getCameraUri(): Single<Uri>
    fun deleteCameraUri(cameraUri: Uri): Completable
}
