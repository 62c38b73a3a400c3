/*
 * Uploads a photo to the server in fixed-size parts and reports progress along the way.
 * sendPhotoInspection scales the picture into a cache file, records its MD5 in the profile for
 * some photo types, resets the shared part state and starts sendPhoto. sendPhoto reads the part at
 * state.sendParts and hands it to the network. It resubscribes each time a result arriving on
 * sendPhotoPartResultSubject has been folded into state by updateState. A failed part waits for a
 * reconnect or for the server's continue position before the same loop retries it, and the
 * temporary file is deleted when the chain ends in any way.
 */
package ru.zenrenix.www.photoinspection.controller

import android.content.Context
import android.net.Uri

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.io.File
import java.io.FileInputStream
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.database.dao.profile.ProfileDao
import ru.zenrenix.www.core.data.network.NetworkResultListener
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.calcImageWidthHeight
import ru.zenrenix.www.core.presentation.extensions.copyImage
import ru.zenrenix.www.core.presentation.extensions.getMD5Hash
import ru.zenrenix.www.core.presentation.file.MediaStoreProvider

/**
 * Dependencies come from Hilt; the application context is used for the cache directory and for
 * copying the image.
 */
class PhotoInspectionSender @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaStoreProvider: MediaStoreProvider,
    private val photoInspectionNetwork: PhotoInspectionNetwork,
    private val profileDao: ProfileDao,
    private val userSource: UserSource,
    private val carAttributeNetwork: CarAttributeNetwork
) {

    /**
     * Single slot with the guid, part counter and metadata of the current upload; readPhotoPart,
     * sendPhotoPart and updateState all read it, and sendPhotoInspection and updateState replace
     * it.
     */
    private val state = AtomicReference<SendPhotoPart>()

    /**
     * Counts in tenths of totalParts: progress is published only once parts passes indexOfProgress
     * * totalParts / 10, then the counter moves to the next tenth.
     */
    private val indexOfProgress = AtomicInteger()

    /**
     * Network callbacks push each part's outcome here; the repeatWhen handler in sendPhoto
     * consumes it to decide when to send again.
     */
    private val sendPhotoPartResultSubject: BehaviorSubject<SendPhotoPartResult> = BehaviorSubject.create()

    private val sendPhotoInspectionProgressSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    fun sendPhotoInspection(
        cameraAngleId: Int,
        photoInspectionType: Int,
        photo: Uri,
        photoType: DBPhotoType,
        carId: Int
    ): Completable =
        createSendPhoto(photo)
            .flatMapCompletable { sendFilePath ->

                val fileSize = File(sendFilePath).length()
                // Ceiling division: a file of 250000 bytes gives 250000 / 102400 = 2 with
                // remainder 45200, so 3 parts.
                val totalParts =
                    if (fileSize % PHOTO_PART_SIZE > 0) fileSize / PHOTO_PART_SIZE + 1 else fileSize / PHOTO_PART_SIZE

                // Photo types other than PHOTO_INSPECTION also store the uppercase MD5 of the
                // scaled file in the local profile; if the DAO returns null, nothing is updated.
                if (photoType != DBPhotoType.PHOTO_INSPECTION) {

                    val photoMD5 = File(sendFilePath).readBytes().getMD5Hash().uppercase(Locale.ROOT)

                    when (photoType) {
                        // DRIVER_PHOTO updates the driver record; any other type updates the car
                        // record for carId.
                        DBPhotoType.DRIVER_PHOTO -> {
                            profileDao
                                .getDriverInfo(userSource.user.id)
                                ?.also {
                                    profileDao.update(it.copy(driverPhotoHash = photoMD5))
                                }
                        }

                        else -> {
                            profileDao
                                .getCarInfo(userSource.user.id, carId)
                                ?.also {
                                    profileDao.update(it.copy(carPhotoHash = photoMD5))
                                }
                        }
                    }
                }

                // The guid is the current time in milliseconds plus the photo type; results whose
                // guid differs from this one are ignored by sendPhoto.
                state.set(
                    SendPhotoPart(
                        guid = System.currentTimeMillis().toString() + "_$photoType",
                        cameraAngleId = cameraAngleId,
                        photoInspectionType = photoInspectionType,
                        sendParts = 0,
                        totalParts = totalParts,
                        dBPhotoType = photoType
                    )
                )

                // Starts progress at the first tenth so the first threshold is totalParts / 10.
                indexOfProgress.set(1)

                sendPhoto(sendFilePath)
            }

    fun observeSendPhotoInspectionProgress(): Observable<Int> =
        sendPhotoInspectionProgressSubject
            .doOnSubscribe {
                // doOnSubscribe runs before the BehaviorSubject adds the new observer, so it
                // overwrites the latest value with 0 and the subscriber starts from 0 rather than
                // from the last value of an earlier upload; subscribers already attached also
                // receive this 0.
                sendPhotoInspectionProgressSubject.onNext(0)
            }
            .hide()

    private fun createSendPhoto(photo: Uri): Single<String> =
        Single
            .fromCallable {
                val sendDirectory = getCacheDirectoryPhotoInspection()
                val sendFileName = String.format("%s.jpeg", System.currentTimeMillis())

                val sendFilePath = "$sendDirectory/$sendFileName"

                // The server setting gives the target width; calcImageWidthHeight supplies the
                // matching width and height for the copy.
                val width = photoInspectionNetwork.photoInspectionSettings.maxPhotoSize

                val sizes = mediaStoreProvider.calcImageWidthHeight(photo, width)

                context.copyImage(photo, sizes.first, sizes.second, sendFilePath)

                return@fromCallable sendFilePath
            }

    /**
     * Any failure here is thrown inside createSendPhoto's fromCallable, so the upload Completable
     * ends with that error.
     */
    private fun getCacheDirectoryPhotoInspection(): String {
        val directory = File(context.cacheDir.path + "/photoinspection")

        return if (!directory.exists()) {
            if (directory.mkdir()) {
                directory.path
            } else {
                throw IllegalStateException("Create photo inspection directory exception")
            }

        } else {
            directory.path
        }
    }

    // Sends the photo part by part; each result of a part triggers sending of the next one
    private fun sendPhoto(sendFilePath: String): Completable =
        readPhotoPart(sendFilePath)
            .flatMapCompletable { bytes -> sendPhotoPart(bytes).subscribeOn(AndroidSchedulers.mainThread()) }
            .repeatWhen {
                // The completion notifications passed to this handler are ignored; each emission
                // of the flowable built here triggers one more read and send. A stale result
                // replayed by the BehaviorSubject from an earlier upload is dropped by the guid
                // filter. If no result arrives within one minute, the chain fails. It completes
                // once state shows every part as sent.
                sendPhotoPartResultSubject
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .observeOn(Schedulers.io())
                    .filter { result -> result.sendPhotoPart.guid == state.get().guid }
                    .flatMap { result -> updateState(result) }
                    .timeout(1, TimeUnit.MINUTES)
                    .doOnNext { result ->
                        LogUtils.debug("Photo inspection part result success = ${result.isSuccess}")
                    }
                    .takeWhile { state.get().sendParts < state.get().totalParts }
            }
            .doFinally {
                // doFinally runs on completion, error or disposal, so the scaled copy is removed
                // in every case.
                LogUtils.debug("Photo inspection complete")
                deleteSendPhoto(sendFilePath)
            }

    private fun readPhotoPart(sendFilePath: String): Single<ByteArray> =
        Single
            .fromCallable {
                // Reads only the part at state.sendParts, skipping sendParts * PHOTO_PART_SIZE
                // bytes first.
                val fileSize = File(sendFilePath).length()
                FileInputStream(sendFilePath).use { inputStream ->

                    val size = if (state.get().sendParts == state.get().totalParts - 1) {
                        (fileSize - state.get().sendParts * PHOTO_PART_SIZE).toInt()
                    } else {
                        // Every part but the last is full size; for 250000 bytes in 3 parts, the
                        // last one (sendParts 2) is 250000 - 204800 = 45200 bytes.
                        PHOTO_PART_SIZE
                    }

                    val bytes = ByteArray(size)
                    inputStream.skip(state.get().sendParts * PHOTO_PART_SIZE)
                    inputStream.read(bytes, 0, size)

                    return@fromCallable bytes
                }
            }

    private fun sendPhotoPart(bytes: ByteArray): Completable =
        Completable
            .fromAction {
                // Takes a snapshot of state; the result carries this snapshot, so updateState
                // counts from the part that was actually sent.
                val part = state.get()

                if (photoInspectionNetwork.isConnectionServer) {

                    // Parts are numbered from 1 on the wire, hence sendParts + 1.
                    LogUtils.debug("Photo inspection continue sendPhotoParts = ${part.sendParts + 1}")

                    photoInspectionNetwork.sendPhotoPart(
                        photo = bytes,
                        guid = part.guid,
                        cameraAngle = part.cameraAngleId,
                        photoInspectionType = part.photoInspectionType.toByte(),
                        sendPhotoPart = part.sendParts + 1,
                        sendPhotoTotalParts = part.totalParts,
                        photoType = part.dBPhotoType.ordinal,
                        listener = object : NetworkResultListener<Any>() {
                            override fun onResult(success: Boolean) {
                                LogUtils.debug("Photo inspection continue sendParts Success = $success, ${part.sendParts + 1}")

                                sendPhotoPartResultSubject.onNext(
                                    SendPhotoPartResult(
                                        sendPhotoPart = part,
                                        isSuccess = success
                                    )
                                )
                            }
                        }
                    )

                } else {
                    // Without a server connection, the part is reported as failed at once, which
                    // routes it to updateState's waiting branches.
                    sendPhotoPartResultSubject.onNext(
                        SendPhotoPartResult(
                            sendPhotoPart = part,
                            isSuccess = false
                        )
                    )
                }
            }

    /**
     * Emits the result once the upload may go on: right away after a success, or after a reconnect
     * or continue notice after a failure.
     */
    private fun updateState(result: SendPhotoPartResult): Flowable<SendPhotoPartResult> =
        if (result.isSuccess) {
            Flowable
                .fromCallable {
                    val parts = result.sendPhotoPart.sendParts + 1
                    state.set(result.sendPhotoPart.copy(sendParts = parts))

                    LogUtils.debug("Photo inspection update state sendParts = $parts")

                    // With 30 parts, thresholds are 3, 6, 9 and so on: parts 1 to 3 publish
                    // nothing, and part 4 publishes 100 * 4 / 30 = 13.
                    val progress = 100 * parts / result.sendPhotoPart.totalParts

                    when {
                        // The last part always publishes 100. With 3 parts every threshold is 0,
                        // so each part publishes: 33, 66, then 100.
                        parts <= indexOfProgress.get() * result.sendPhotoPart.totalParts / 10 &&
                                parts < result.sendPhotoPart.totalParts -> {
                            return@fromCallable result
                        }

                        else -> {
                            sendPhotoInspectionProgressSubject.onNext(progress.toInt())
                            indexOfProgress.incrementAndGet()
                            return@fromCallable result
                        }
                    }
                }
        } else {
            when {
                // After at least one accepted part, waits for the server's continue notice for
                // this guid and resumes from the part count it reports.
                result.sendPhotoPart.sendParts > 0 -> {
                    photoInspectionNetwork
                        .observeSendPhotoContinue()
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .filter { continueState -> continueState.guid == result.sendPhotoPart.guid }
                        .take(1)
                        .map { continueState ->
                            state.set(result.sendPhotoPart.copy(sendParts = continueState.sendParts))
                            result
                        }
                }

                else -> {
                    // If no part has been accepted yet, waits for the next true connection value
                    // and retries the same part with state unchanged.
                    photoInspectionNetwork
                        .observeIsConnected()
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .observeOn(Schedulers.io())
                        .filter { isConnected -> isConnected }
                        .take(1)
                        .map { result }
                }
            }
        }

    /**
     * Missing files are skipped; the result of delete is not checked.
     */
    private fun deleteSendPhoto(sendFilePath: String) {
        val file = File(sendFilePath)
        if (file.exists()) {
            file.delete()
        }
    }

    companion object {
        /**
         * Part size in bytes (100 KiB), used both for counting parts and for offsets in the file.
         */
        private const val PHOTO_PART_SIZE = 102400
    }
}
