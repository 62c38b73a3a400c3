/*
 * Contract of the photo inspection screen's logic: loading the angles, gating taps, choosing an
 * angle, then handling the permission and camera results.
 */
package ru.zenrenix.www.candidate.candidatephoto.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface CandidatePhotoInteractor : Interactor<CandidatePhotoState> {
    fun getPhotoInspections(): Completable
    fun resetClickableListItems(clickable: Boolean)
    fun choosePhotoInspection(id: Long): Completable
    fun setCameraPermissionsResult(isGranted: Boolean): Completable
    fun setCameraResult(isResultOk: Boolean): Completable
}
