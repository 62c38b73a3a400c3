/*
 * Screen actions the presenter forwards; each Completable only runs the action, and its results
 * reach the view as PhotoInspectionState updates.
 */
package ru.zenrenix.www.photoinspection.screen.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface PhotoInspectionInteractor : Interactor<PhotoInspectionState> {
    fun observePhotoInspections(): Completable
    fun onPhotoInspectionClick(photoInspection: PhotoInspection): Completable
    fun onCameraPermissionsResult(isGranted: Boolean): Completable
    fun onCameraResult(isSuccess: Boolean): Completable
    fun onSendClick(): Completable
}
