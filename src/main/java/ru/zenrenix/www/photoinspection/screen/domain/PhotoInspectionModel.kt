package ru.zenrenix.www.photoinspection.screen.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.photoinspection.screen.data.PhotoInspectionRepository

/**
 * The driver photographs each camera angle of the inspections asked for, then sends them all; the
 * background sender uploads them.
 */
internal class PhotoInspectionModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: PhotoInspectionRepository
) : BaseModel<PhotoInspectionState>(PhotoInspectionState(), schedulers), PhotoInspectionInteractor {

    /**
     * Sending is allowed once an inspection (plan or express) with a photo not sent yet has a photo for each of its
     * angles; the other inspection, left untouched, does not hold it back.
     */
    override fun observePhotoInspections(): Completable = repository.observePhotoInspections()
        .doOnSubscribe { repository.requestCameraAngles() }
        .observeOn(schedulers.main())
        .doOnNext { photoInspections ->
            updateState(
                state.copy(
                    photoInspections = photoInspections,
                    isSendEnabled = photoInspections.filter { it.isToSend() }.map { it.type }.toSet().let { types ->
                        types.isNotEmpty() && photoInspections.none { it.type in types && it.status == PhotoInspectionStatus.WAITING_PHOTO }
                    },
                    isInProgress = false
                )
            )
        }
        .ignoreElements()

    /**
     * An angle whose photo is queued, being sent or sent is not photographed again.
     */
    override fun onPhotoInspectionClick(photoInspection: PhotoInspection): Completable {
        if (photoInspection.status != PhotoInspectionStatus.WAITING_PHOTO && !photoInspection.isToSend()) {
            return Completable.complete()
        }
        updateState(state.copy(currentPhotoInspection = photoInspection))
        if (!repository.isCameraPermissionsGranted()) {
            updateState(state.copy(isNeedCameraPermissions = true))
            return Completable.complete()
        }
        return openCamera()
    }

    override fun onCameraPermissionsResult(isGranted: Boolean): Completable {
        updateState(state.copy(isNeedCameraPermissions = false))
        return if (isGranted) openCamera() else Completable.complete()
    }

    /**
     * A taken photo replaces the angle's one; a cancelled shot leaves no empty file behind.
     */
    override fun onCameraResult(isSuccess: Boolean): Completable {
        val cameraUri = state.cameraUri.orElse(null) ?: return Completable.complete()
        val photoInspection = state.currentPhotoInspection
        updateState(state.copy(cameraUri = Optional.empty(), currentPhotoInspection = null))
        return if (isSuccess && photoInspection != null) {
            repository.setPhotoInspectionPhoto(photoInspection.id, cameraUri)
        } else {
            repository.deleteCameraUri(cameraUri)
        }.subscribeOn(schedulers.io())
    }

    override fun onSendClick(): Completable {
        updateState(state.copy(isInProgress = true, isSendEnabled = false))
        return repository.sendPhotoInspections(state.photoInspections.filter { it.isToSend() }.map { it.id })
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .doOnComplete { updateState(state.copy(isInProgress = false, isSendCompleted = true)) }
            .doOnError { updateState(state.copy(isInProgress = false, isSendEnabled = true)) }
    }

    private fun openCamera(): Completable = repository.getCameraUri()
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.main())
        .doOnSuccess { cameraUri -> updateState(state.copy(cameraUri = Optional.of(cameraUri))) }
        .ignoreElement()

    private fun PhotoInspection.isToSend() =
        status == PhotoInspectionStatus.WAITING_SEND || status == PhotoInspectionStatus.ERROR
}
