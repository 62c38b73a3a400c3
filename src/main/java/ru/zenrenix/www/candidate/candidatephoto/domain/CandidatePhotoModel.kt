/*
 * Runs the photo inspection flow over one shared state. The list loads from the repository, and a
 * chosen angle is kept in the state. Camera permissions are checked, and a camera file is created
 * before shooting. The camera's result then either stores the new photo and removes the angle's
 * old one, or deletes the unused file. choosePhotoInspection must come before the permission and
 * camera results, since they read the chosen angle and camera file from the state.
 */
package ru.zenrenix.www.candidate.candidatephoto.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.candidate.candidatephoto.data.CandidatePhotoRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

/**
 * The candidate photographs each camera angle the service asks for; a new shot of an angle
 * replaces the one before.
 */
class CandidatePhotoModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CandidatePhotoRepository
) : BaseModel<CandidatePhotoState>(CandidatePhotoState(), schedulers), CandidatePhotoInteractor {

    override fun getPhotoInspections(): Completable = repository.getPhotoInspections()
        .ioToMain(schedulers)
        .doOnSuccess { list -> updateState(state.copy(list = list)) }
        .ignoreElement()

    override fun resetClickableListItems(clickable: Boolean) {
        updateState(state.copy(list = state.list.map { it.copy(clickable = clickable) }))
    }

    /** Without the camera permissions they are asked for first; the camera opens once granted. */
    override fun choosePhotoInspection(id: Long): Completable {
        // An id not in the list changes nothing.
        val photoInspection = state.list.firstOrNull { it.id == id } ?: return Completable.complete()
        updateState(state.copy(photoInspection = photoInspection))
        if (!repository.isCameraPermissionsGranted()) {
            updateState(state.copy(isNeedCameraPermissions = true))
            return Completable.complete()
        }
        return openCamera()
    }

    override fun setCameraPermissionsResult(isGranted: Boolean): Completable {
        // Cleared whatever the answer, so the request is not raised again.
        updateState(state.copy(isNeedCameraPermissions = false))
        return if (isGranted) openCamera() else Completable.complete()
    }

    /**
     * A taken photo is stored for its angle and the earlier one deleted; a cancelled shot leaves
     * no empty file behind.
     */
    override fun setCameraResult(isResultOk: Boolean): Completable {
        // No camera file means no camera was opened, so there is nothing to keep or delete.
        val cameraUri = state.cameraUri.orElse(null) ?: return Completable.complete()
        val photoInspection = state.photoInspection
        if (!isResultOk || photoInspection == null) {
            updateState(state.copy(cameraUri = Optional.empty(), photoInspection = null))
            return repository.deleteCameraUri(cameraUri).ioToMain(schedulers)
        }
        // The new photo is stored before the old one is removed; if storing fails, the old photo
        // stays and the state keeps its camera file.
        return repository.updatePhoto(state)
            .andThen(repository.removePhoto(photoInspection.photo))
            .ioToMain(schedulers)
            .doOnComplete {
                updateState(
                    state.copy(
                        list = state.list.map {
                            // Only the chosen angle's item gets the new file, e.g. choosing id 2
                            // of items 1, 2, 3 changes item 2 alone.
                            if (it.id == photoInspection.id) it.copy(photo = cameraUri) else it
                        },
                        cameraUri = Optional.empty(),
                        photoInspection = null
                    )
                )
            }
    }

    private fun openCamera(): Completable = repository.createCameraUri()
        .ioToMain(schedulers)
        .doOnSuccess { cameraUri -> updateState(state.copy(cameraUri = Optional.of(cameraUri))) }
        .ignoreElement()
}
