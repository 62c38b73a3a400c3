/*
 * Keeps photo-inspection records in the local database in step with the server and uploads queued
 * photos in the background. On creation, camera angles, inspections and settings from the network
 * are combined and written through PhotoInspectionSync. Once the network starts, three pipelines
 * run: one for inspection photos, one for driver photos and one for car photos. Each pipeline
 * watches the DAO for rows waiting to be sent, uploads them one at a time, and writes progress and
 * then the final status back. Per-type id lists track which rows are currently being uploaded.
 */
package ru.zenrenix.www.photoinspection.controller

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionType
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.database.dao.PhotoInspectionDao
import ru.zenrenix.www.core.data.database.entity.photoinspection.PhotoInspectionEntity
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController
import ru.zenrenix.www.core.presentation.file.MediaStoreProvider
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoPlaceholderKind
import ru.zenrenix.www.core.data.network.photoinspection.PhotoTemplateKindResponse
import ru.zenrenix.www.core.data.network.photoinspection.CameraAngleResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionResultStateEnums
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionSettingsResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionsResponse

/**
 * Maps each network template kind one-to-one onto the stored placeholder kind; a new response
 * constant needs its own branch here.
 */
private fun PhotoTemplateKindResponse.toPhotoPlaceholderKind() = when (this) {
    PhotoTemplateKindResponse.UNKNOWN -> DBPhotoPlaceholderKind.UNKNOWN
    PhotoTemplateKindResponse.FORWARD -> DBPhotoPlaceholderKind.FORWARD
    PhotoTemplateKindResponse.BEHIND -> DBPhotoPlaceholderKind.BEHIND
    PhotoTemplateKindResponse.LEFT -> DBPhotoPlaceholderKind.LEFT
    PhotoTemplateKindResponse.RIGHT -> DBPhotoPlaceholderKind.RIGHT
    PhotoTemplateKindResponse.DRIVER -> DBPhotoPlaceholderKind.DRIVER
}

/**
 * A car id the server has sent; -1 until then.
 */
private val Int.isDefined get() = this > 0

/**
 * One row per camera angle for each inspection type. A type is needed when the settings ask for
 * it or the server holds an inspection of that type still owed (Mustbe).
 */
private fun PhotoInspectionSync.getSyncData(
    userId: Long,
    cameraAngles: List<CameraAngleResponse>,
    photoInspections: PhotoInspectionsResponse,
    settings: PhotoInspectionSettingsResponse
): List<PhotoInspectionEntity> = DBPhotoInspectionType.values().flatMap { type ->
    val isNeed = (if (type == DBPhotoInspectionType.PLAN) settings.isNeedPlan else settings.isNeedExpress) ||
            photoInspections.photoInspections.any {
                it.type == type.ordinal && it.result == PhotoInspectionResultStateEnums.Mustbe.intValue()
            }
    cameraAngles.map { angle ->
        PhotoInspectionEntity(
            type = type,
            cameraAngle = angle.name,
            cameraAngleRemoteId = angle.id,
            userId = userId,
            isNeed = isNeed,
            photoType = DBPhotoType.PHOTO_INSPECTION,
            photoPlaceholderKind = angle.kind.toPhotoPlaceholderKind(),
            cameraAngleTranslations = angle.translations
        )
    }
}

class PhotoInspectionController @Inject constructor(
    private val photoInspectionNetwork: PhotoInspectionNetwork,
    private val photoInspectionDao: PhotoInspectionDao,
    private val photoInspectionSync: PhotoInspectionSync,
    private val photoInspectionSender: PhotoInspectionSender,
    private val mediaStoreProvider: MediaStoreProvider,
    private val driverInfoNetwork: DriverInfoNetwork
) : BaseSimpleController() {

    /**
     * Ids of photo-inspection rows picked up for upload and not yet finished. An id is added when
     * its row is taken from the DAO stream and removed after success or failure.
     */
    private val sendIdCache: AtomicReference<MutableList<Long>> = AtomicReference(ArrayList())
    private val sendCarPhotoIdCache: AtomicReference<MutableList<Long>> = AtomicReference(ArrayList())
    private val sendDriverPhotoIdCache: AtomicReference<MutableList<Long>> = AtomicReference(ArrayList())

    /**
     * Uses user.id as it is when onCreate runs, so a later change of user does not restart this
     * sync. Errors are only logged.
     */
    override fun onCreate() {
        disposeOnDestroy(
            syncPhotoInspections(user.id).subscribeBy(onError = LogUtils::onError)
        )
    }

    /**
     * The three uploads are subscribed independently on the io scheduler, so one failing does not
     * stop the others. All three are disposed when the controller is destroyed.
     */
    override fun onAfterStartNetwork() {
        disposeOnDestroy(
            sendPhotoInspections()
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::onError),
            sendDriverPhoto()
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::onError),
            sendCarPhoto()
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::onError)
        )
    }

    /**
     * combineLatest emits nothing until all three sources have emitted at least once. After that,
     * any new emission recomputes the sync data from the latest values of all three.
     */
    private fun syncPhotoInspections(userId: Long): Observable<List<PhotoInspectionEntity>> {
        // The camera-angle request is sent only when this stream is subscribed, so the response
        // arrives on a stream that is already listening.
        val cameraAngles = photoInspectionNetwork.observeCameraAngles()
            .filterDefault()
            .doOnSubscribe { photoInspectionNetwork.requestCameraAngles() }

        val photoInspections = photoInspectionNetwork.observePhotoInspections()
            .filterDefault()

        val settings = photoInspectionNetwork.observePhotoInspectionSettings()
            .filterDefault()

        return Observable.combineLatest(cameraAngles, photoInspections, settings) { cameraAngleResponses,
                                                                                    photoInspectionResponses,
                                                                                    photoInspectionSettingsResponses ->
            photoInspectionSync.getSyncData(
                userId,
                cameraAngleResponses,
                photoInspectionResponses,
                photoInspectionSettingsResponses
            )
        }
            .observeOn(Schedulers.io())
            .doOnNext {
                // Each sync item is copied field by field into a PhotoInspectionSyncDto before
                // being handed to sync, on the io scheduler.
                photoInspectionSync.sync(0, it.map { photoInspectionSyncItem ->
                    PhotoInspectionSyncDto(
                        photoInspectionSyncItem.type,
                        photoInspectionSyncItem.cameraAngle,
                        photoInspectionSyncItem.cameraAngleTranslations,
                        photoInspectionSyncItem.cameraAngleRemoteId,
                        photoInspectionSyncItem.status,
                        photoInspectionSyncItem.isNeed,
                        photoInspectionSyncItem.userId,
                        photoInspectionSyncItem.photoPlaceholderKind
                    )
                })
            }
    }

    /**
     * Also picks up rows in ERROR status, so failed inspection photos are retried whenever the DAO
     * re-emits them. switchMap drops the previous user's pipeline when the user changes.
     */
    private fun sendPhotoInspections(): Observable<List<PhotoInspectionEntity>> =
        userSource.observeUser()
            .observeOn(Schedulers.io())
            .switchMap { userEntity ->
                sendPhoto(
                    listOf(DBPhotoInspectionStatus.IN_QUEUE, DBPhotoInspectionStatus.SENDING, DBPhotoInspectionStatus.ERROR),
                    userEntity.id,
                    0,
                    DBPhotoType.PHOTO_INSPECTION
                )
            }

    /**
     * Unlike inspection photos, driver photos in ERROR are not retried here. Photo progress for
     * this type is cleared on subscription, before any user is handled.
     */
    private fun sendDriverPhoto(): Observable<List<PhotoInspectionEntity>> =
        userSource.observeUser()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe { photoInspectionDao.clearPhotoProgress(DBPhotoType.DRIVER_PHOTO) }
            .switchMap { userEntity ->
                sendPhoto(
                    listOf(DBPhotoInspectionStatus.IN_QUEUE, DBPhotoInspectionStatus.SENDING),
                    userEntity.id,
                    0,
                    DBPhotoType.DRIVER_PHOTO
                )
            }

    /**
     * Waits until observeCarId emits a value passing isDefined. A change of either user or car id
     * cancels the running pipeline and starts a new one for the new pair.
     */
    private fun sendCarPhoto(): Observable<List<PhotoInspectionEntity>> =
        Observable.combineLatest(
            userSource.observeUser(),
            driverInfoNetwork.observeCarId().filter { it.isDefined },
            { user, carId -> user to carId }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe { photoInspectionDao.clearPhotoProgress(DBPhotoType.CAR_PHOTO) }
            .switchMap { (user, carId) ->
                sendPhoto(
                    listOf(DBPhotoInspectionStatus.IN_QUEUE, DBPhotoInspectionStatus.SENDING),
                    user.id,
                    carId,
                    DBPhotoType.CAR_PHOTO
                )
            }

    /**
     * Turns a DAO query into a sequential upload queue. Each emitted list is flattened into single
     * rows, and concatMapCompletable uploads one row at a time in order. The returned Observable
     * emits no items and only completes or errors.
     */
    private fun sendPhoto(
        statusList: List<DBPhotoInspectionStatus>,
        userId: Long,
        remoteCarId: Int,
        photoType: DBPhotoType
    ): Observable<List<PhotoInspectionEntity>> {
        // The when covers all three DBPhotoType values. remoteCarId is used in the query only for
        // car photos.
        return when (photoType) {
            DBPhotoType.PHOTO_INSPECTION -> photoInspectionDao.observePhotoToSend(statusList, userId)
            DBPhotoType.DRIVER_PHOTO -> photoInspectionDao.observeDriverPhotoToSend(statusList, userId)
            DBPhotoType.CAR_PHOTO -> photoInspectionDao.observeCarPhotoToSend(statusList, userId, remoteCarId)
        }
            .flatMapIterable { it }
            .filter { photoInspection -> getSendCache(photoInspection.photoType).get().find { it == photoInspection.id } == null }
            .doOnNext { getSendCache(it.photoType).get().add(it.id) }
            .concatMapCompletable { photoInspectionEntity ->
                Observable.merge(
                    photoInspectionSender.sendPhotoInspection(
                        photoInspectionEntity.cameraAngleRemoteId,
                        when (photoInspectionEntity.type) {
                            // The sender receives the inspection type as an integer code: 0 for
                            // PLAN, 1 for EXPRESS.
                            DBPhotoInspectionType.PLAN -> 0
                            DBPhotoInspectionType.EXPRESS -> 1
                        },
                        checkNotNull(photoInspectionEntity.photo),
                        photoInspectionEntity.photoType,
                        remoteCarId
                    )
                        .toObservable(),
                    photoInspectionSender.observeSendPhotoInspectionProgress()
                        .doOnNext {
                            // Progress is written before takeWhile, so the final value is stored
                            // too. For example, for 40 then 100, both are written as SENDING, and
                            // 100 then ends the progress stream. merge completes only after both
                            // the send and that stream have completed.
                            updatePhotoInspectionProgress(
                                photoInspectionEntity,
                                it
                            )
                        }
                        .takeWhile { it < 100 }
                )
                    .ignoreElements()
                    .andThen(deletePhoto(photoInspectionEntity))
                    .andThen(updatePhotoInspectionStatus(photoInspectionEntity, DBPhotoInspectionStatus.COMPLETE))
                    .andThen(Completable.fromAction {
                        // Reached only after the file has been deleted and the status set to
                        // COMPLETE. A throw in either step goes to the error branch below instead.
                        getSendCache(photoInspectionEntity.photoType).get().remove(
                            photoInspectionEntity.id
                        )
                    })
                    .onErrorResumeNext {
                        // Each row's failure is contained here: the row is marked ERROR and its id
                        // released, so the queue goes on with the next row rather than
                        // terminating.
                        updatePhotoInspectionStatus(photoInspectionEntity, DBPhotoInspectionStatus.ERROR)
                            .andThen(Completable.fromAction {
                                getSendCache(photoInspectionEntity.photoType).get().remove(
                                    photoInspectionEntity.id
                                )
                            })
                    }
            }
            .doFinally {
                // Runs on completion, error or disposal, for example when switchMap replaces the
                // pipeline. The id list for this photo type is emptied.
                when (photoType) {
                    DBPhotoType.DRIVER_PHOTO -> sendDriverPhotoIdCache.get().clear()
                    DBPhotoType.CAR_PHOTO -> sendCarPhotoIdCache.get().clear()
                    DBPhotoType.PHOTO_INSPECTION -> sendIdCache.get().clear()
                }
            }
            .toObservable()
    }

    /**
     * Maps each photo type to its id list. Callers reach this through sendPhoto and its completion
     * callbacks.
     */
    private fun getSendCache(photoType: DBPhotoType): AtomicReference<MutableList<Long>> {
        return when (photoType) {
            DBPhotoType.PHOTO_INSPECTION -> sendIdCache
            DBPhotoType.DRIVER_PHOTO -> sendDriverPhotoIdCache
            DBPhotoType.CAR_PHOTO -> sendCarPhotoIdCache
        }
    }

    /**
     * Every progress tick marks the row SENDING. This write is based on the row as it was when
     * picked up, not on a fresh read.
     */
    private fun updatePhotoInspectionProgress(photoInspectionEntity: PhotoInspectionEntity, progress: Int) {
        photoInspectionDao.update(
            photoInspectionEntity.copy(
                status = DBPhotoInspectionStatus.SENDING,
                progress = progress
            )
        )
    }

    private fun updatePhotoInspectionStatus(
        photoInspectionEntity: PhotoInspectionEntity,
        status: DBPhotoInspectionStatus
    ): Completable {
        // Re-reads the row by id so the status is applied to its current stored state, and resets
        // progress to 0. If the row no longer exists, nothing is written.
        return Completable.fromAction {
            photoInspectionDao.getPhotoInspection(photoInspectionEntity.id)?.let { photoInspection ->
                photoInspectionDao.update(photoInspection.copy(status = status, progress = 0))
            }
        }
    }

    private fun deletePhoto(photoInspectionEntity: PhotoInspectionEntity): Completable {
        // Only inspection photos are removed from the media store after upload. Driver and car
        // photo files are left in place.
        return Completable.fromAction {
            if (photoInspectionEntity.photoType == DBPhotoType.PHOTO_INSPECTION) {
                photoInspectionEntity.photo?.let { mediaStoreProvider.delete(it) }
            }
        }
    }
}
