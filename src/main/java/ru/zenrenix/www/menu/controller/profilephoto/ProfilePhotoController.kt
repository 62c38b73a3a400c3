/*
 * Downloads the driver's and the car's profile photos from the server in numbered parts, joins
 * them into a JPEG in the app cache and records the result in the local database. onCreate starts
 * every stream: the driver sync pairs remote photo info with settings that allow driver photos,
 * the car sync also waits for a positive car id and checks allowCarPhoto, and both call
 * syncRemotePhotoHandler. That handler decides whether a download is needed, stores the remote
 * hash, marks the record IN_PROGRESS and requests part 1. observeRemotePhotoPart then buffers each
 * part whose hash matches the stored one in driverPhotoMap or carPhotoMap, requests the next part
 * and, after the last, writes the file and marks the record SUCCESS. After each intermediate part
 * a timer feeds photoPartWaitSubject with the part number expected next, which the in-progress
 * observers and requestNotDeliveredPhotoPart compare with the buffer.
 */
package ru.zenrenix.www.menu.controller.profilephoto

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.FileOutputStream
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBProfilePhotoType
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBReceivePhotoStatus
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBRemotePhotoStatus
import ru.zenrenix.www.core.data.database.converter.profilephoto.toInt
import ru.zenrenix.www.core.data.database.dao.PhotoInspectionDao
import ru.zenrenix.www.core.data.database.dao.profile.ProfileDao
import ru.zenrenix.www.core.data.database.dao.profilephoto.ProfileRemotePhotoDao
import ru.zenrenix.www.core.data.database.entity.profile.ProfileEntity
import ru.zenrenix.www.core.data.database.entity.profile.ProfileRemotePhotoEntity
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.network.profilephoto.PhotoInfoResponse
import ru.zenrenix.www.core.data.network.profilephoto.PhotoPartResponse
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoNetwork
import ru.zenrenix.www.core.data.network.profilephoto.toInt
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoTypeResponse
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoResult

private const val PROFILE_CAR_PHOTO = "CAR"
private const val PROFILE_DRIVER_PHOTO = "DRIVER"

private const val DIRECTORY_PROFILE_PHOTO = "profilephoto"
private const val PROFILE_PHOTO_FILE_NAME_FORMAT = "%s.jpeg"

private const val PHOTO_PART_SIZE = 100 * 1024
private const val FIRST_PHOTO_NUMBER = 1
private const val ALL_PHOTO_RECEIVED_NUMBER = -1
private const val PHOTO_PART_SEND_TIMEOUT = 30L

/**
 * Maps the network photo type to the database type that keys ProfileRemotePhotoEntity rows.
 */
private fun ProfilePhotoTypeResponse.toDBProfilePhotoType() =
    when (this) {
        ProfilePhotoTypeResponse.CAR -> DBProfilePhotoType.CAR
        ProfilePhotoTypeResponse.DRIVER -> DBProfilePhotoType.DRIVER
    }

/**
 * Maps the network photo type to the photo-inspection type, which syncRemotePhotoHandler uses to
 * find a local inspection of the same photo.
 */
private fun ProfilePhotoTypeResponse.toPhotoType() =
    when (this) {
        ProfilePhotoTypeResponse.CAR -> DBPhotoType.CAR_PHOTO
        ProfilePhotoTypeResponse.DRIVER -> DBPhotoType.DRIVER_PHOTO
    }

/**
 * Translates the server's per-part result into the status stored on the remote photo record when a
 * part comes back unsuccessful.
 */
private fun ProfilePhotoResult.toDBProfilePhotoStatus() =
    when (this) {
        ProfilePhotoResult.SUCCESS -> DBRemotePhotoStatus.SUCCESS
        ProfilePhotoResult.NO_RIGHT_CAR_PHOTO -> DBRemotePhotoStatus.NO_RIGHT_CAR_PHOTO
        ProfilePhotoResult.NO_RIGHT_DRIVER_PHOTO -> DBRemotePhotoStatus.NO_RIGHT_DRIVER_PHOTO
        ProfilePhotoResult.UNKNOWN_PHOTO_PART -> DBRemotePhotoStatus.UNKNOWN_PHOTO_PART
        ProfilePhotoResult.PHOTO_NOT_FOUND -> DBRemotePhotoStatus.PHOTO_NOT_FOUND
        ProfilePhotoResult.DIFF_HASH -> DBRemotePhotoStatus.DIFF_HASH
    }

/**
 * The context only supplies the cache directory; the network and DAO dependencies are shared by
 * the sync and receive paths below.
 */
class ProfilePhotoController @Inject constructor(
    @param:ApplicationContext private val context: Context,
    internal val profilePhotoNetwork: ProfilePhotoNetwork,
    private val profileRemotePhotoDao: ProfileRemotePhotoDao,
    private val profileDao: ProfileDao,
    internal val photoInspectionNetwork: PhotoInspectionNetwork,
    private val photoInspectionDao: PhotoInspectionDao,
    internal val carAttributeNetwork: CarAttributeNetwork,
    private val shiftNetwork: ShiftNetwork,
) : BaseSimpleController() {

    /**
     * Buffer for the driver photo being received: the key is the zero-based part index (part
     * number minus 1), the value is the photo hash and that part's bytes. It is cleared when part
     * 1 arrives and after the last part is handled, and its size is read by the wait filters and
     * by requestNotDeliveredPhotoPart.
     */
    @Volatile
    private var driverPhotoMap = ConcurrentHashMap<Int, Pair<String, ByteArray>>()
    /**
     * Buffer for the car photo, keyed and cleared the same way as driverPhotoMap.
     */
    @Volatile
    private var carPhotoMap = ConcurrentHashMap<Int, Pair<String, ByteArray>>()

    /**
     * PublishSubject keeps no replay, so a PhotoPartWait emitted while nothing is subscribed is
     * lost. handlerPhotoPartDelivered emits the hash and the next expected part number here, 30
     * seconds after each intermediate part.
     */
    internal val photoPartWaitSubject = PublishSubject.create<PhotoPartWait>()

    /**
     * Starts all six streams on the io scheduler. An error is only logged, and it ends that one
     * stream while the others keep running. The subscriptions go to disposeOnDestroy so they end
     * with the controller.
     */
    override fun onCreate() {
        val disposables: Array<Disposable> = arrayOf(
            syncProfileDriverPhotoRemote().subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::throwable),
            syncProfileCarPhotoRemote().subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::throwable),
            observeRemotePhotoPart(ProfilePhotoTypeResponse.DRIVER).subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::throwable),
            observeRemotePhotoPart(ProfilePhotoTypeResponse.CAR).subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::throwable),
            observeDriverPhotoPartInProgress().subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::throwable),
            observeCarPhotoPartInProgress().subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::throwable)
        )

        disposeOnDestroy(*disposables)
    }

    /**
     * Emits Unit when a wait event matches the stored driver record. The record is read once per
     * user or car id emission, so a later change to its status or hash is not seen until one of
     * those streams emits again. A positive car id is still required, although the driver lookup
     * does not use it.
     */
    private fun observeDriverPhotoPartInProgress(): Observable<Unit> =
        userSource.observeUser().switchMap { user ->
            carAttributeNetwork.observeCarId().filter { carId ->
                carId > 0
            }.switchMap { carId ->
                val userId = user.id
                // Driver photos are looked up under FORBIDDEN_CAR_ID, where the sync and receive
                // paths store them.
                val photoType = DBProfilePhotoType.DRIVER
                val photoEntity =
                    profileRemotePhotoDao.getProfileRemotePhoto(userId, FORBIDDEN_CAR_ID, photoType)
                if (photoEntity != null) {
                    // Only a download marked IN_PROGRESS by syncRemotePhotoHandler is watched. Any
                    // other status, or a missing record, gives an empty stream, so switchMap just
                    // waits for the next user or car id.
                    if (photoEntity.receivePhotoStatus == DBReceivePhotoStatus.IN_PROGRESS) {
                        // With nothing buffered, only a wait for part 1 passes; once anything is
                        // buffered, only a wait for part 2 passes. For example, part 1 arrives,
                        // its timer later emits a wait for part 2, the map holds one entry, and
                        // the event passes. The map is read on each event, not at subscription.
                        photoPartWaitSubject
                            .filter { photoPartWait ->
                                photoEntity.hash == photoPartWait.hash
                            }
                            .filter { photoPartWait ->
                                photoPartWait.partNumber == if (driverPhotoMap.isEmpty()) 1 else 2
                            }.map { }
                    } else {
                        Observable.empty()
                    }
                } else {
                    Observable.empty()
                }
            }
        }

    /**
     * Car version of observeDriverPhotoPartInProgress. The record is keyed by the current positive
     * car id instead of FORBIDDEN_CAR_ID, so switching cars re-reads the record for the new car.
     */
    private fun observeCarPhotoPartInProgress(): Observable<Unit> =
        userSource.observeUser().switchMap { user ->
            carAttributeNetwork.observeCarId().filter { carId ->
                carId > 0
            }.switchMap { carId ->
                val userId = user.id
                val photoType = DBProfilePhotoType.CAR
                val photoEntity =
                    profileRemotePhotoDao.getProfileRemotePhoto(userId, carId, photoType)
                if (photoEntity != null) {
                    if (photoEntity.receivePhotoStatus == DBReceivePhotoStatus.IN_PROGRESS) {
                        photoPartWaitSubject
                            .filter { photoPartWait ->
                                photoEntity.hash == photoPartWait.hash
                            }
                            .filter { photoPartWait ->
                                photoPartWait.partNumber == if (carPhotoMap.isEmpty()) 1 else 2
                            }.map { }
                    } else {
                        Observable.empty()
                    }
                } else {
                    Observable.empty()
                }
            }
        }

    /**
     * Requests a part again when a wait event shows the download stopped right after the buffered
     * parts. The record is looked up with userSource.user.id, not with the userId argument.
     */
    internal fun requestNotDeliveredPhotoPart(
        photoType: DBProfilePhotoType,
        photoPartWait: PhotoPartWait,
        remotePhoto: PhotoInfoResponse,
        photoPart: PhotoPartResponse,
        userId: Long,
        carId: Int
    ) {
        val photoEntity =
            profileRemotePhotoDao.getProfileRemotePhoto(userSource.user.id, carId, photoType)
        if (photoEntity != null) {
            LogUtils.debug("requestNotDeliveredPhotoPart photoEntity = $photoEntity")

            val photoMap = when (photoType) {
                DBProfilePhotoType.DRIVER -> driverPhotoMap
                DBProfilePhotoType.CAR -> carPhotoMap
            }

            // Nothing is sent unless the record is IN_PROGRESS and something is buffered. The hash
            // of buffered part 1 (index 0), the record, the wait event and the remote photo must
            // all agree.
            if (photoEntity.receivePhotoStatus == DBReceivePhotoStatus.IN_PROGRESS && photoMap.size > 0) {
                if (photoMap[0]?.first == photoEntity.hash &&
                    photoEntity.hash == photoPartWait.hash &&
                    remotePhoto.photoHash == photoPartWait.hash
                ) {
                    val result =
                        photoMap.map { photoPartData -> photoPartData.value.first }

                    // photoPart must be the last buffered part: its number equals the buffer size
                    // because the keys run from 0. For example, with parts 1 to 3 buffered (size
                    // 3), photoPart.partNumber is 3 and the wait holds 4, so 4 - 1 == 3 and part 4
                    // is requested again.
                    if (photoPart.partNumber == result.size) {
                        if (photoPartWait.partNumber - 1 == photoPart.partNumber) {
                            sendRequestPhotoPart(
                                photoEntity.photoType.toInt(),
                                photoEntity.hash,
                                photoPart.partNumber + 1
                            )
                        }
                    }
                }
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Driver photo">
    private fun syncProfileDriverPhotoRemote(): Observable<PhotoInfoResponse> =
        userSource.observeUser().switchMap { user ->
            Observable.combineLatest(
                profilePhotoNetwork.observeDriverPhoto(),
                photoInspectionNetwork.observeProfilePhotoSettings()
                    .filter { it.allowDriverPhoto },
                { remotePhoto, _ ->
                    remotePhoto
                }
            ).observeOn(Schedulers.io()).doOnNext { remotePhoto ->
                syncRemotePhotoHandler(
                    ProfilePhotoTypeResponse.DRIVER,
                    remotePhoto,
                    user.id,
                    FORBIDDEN_CAR_ID
                )
            }
        }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Car photo">
    private fun syncProfileCarPhotoRemote(): Observable<Pair<PhotoInfoResponse, Int>> =
        userSource.observeUser().switchMap { user ->
            profilePhotoNetwork.observeCarPhoto().switchMap { carPhotoSync ->
                carAttributeNetwork.observeCarId().filter { carId -> carId > 0 }.switchMap { carId ->
                    photoInspectionNetwork.observeProfilePhotoSettings().map { settings ->
                        carPhotoSync to carId to settings.allowCarPhoto
                    }
                }.filter { (_, isCarPhotoEnabled) ->
                    isCarPhotoEnabled
                }.map { (carPhotoSyncCarIdPair, _) ->
                    carPhotoSyncCarIdPair
                }.observeOn(Schedulers.io()).doOnNext { (remotePhoto, carId) ->
                    syncRemotePhotoHandler(
                        ProfilePhotoTypeResponse.CAR,
                        remotePhoto,
                        user.id,
                        carId
                    )
                }
            }
        }

    // </editor-fold>

    @Synchronized
    internal fun syncRemotePhotoHandler(
        photoType: ProfilePhotoTypeResponse,
        remotePhoto: PhotoInfoResponse,
        userId: Long,
        carId: Int
    ) {
        // Runs for each remote photo info emitted by the sync streams. @Synchronized on the
        // controller keeps the driver and car updates from interleaving their read-modify-write of
        // the records. If a local photo inspection exists for the same user, car and type and is
        // not COMPLETE, nothing is written.
        val photoInspection = photoInspectionDao.getPhotoInspectionByType(
            userId,
            carId,
            photoType.toPhotoType()
        )

        LogUtils.debug("syncRemotePhotoHandler ")

        if (photoInspection == null || photoInspection.status == DBPhotoInspectionStatus.COMPLETE) {
            // A newly built record has id 0 and remotePhotoStatus DIFF_HASH; the id check below
            // uses that 0 to detect a new record.
            var photoEntity = profileRemotePhotoDao.getProfileRemotePhoto(
                userId,
                carId,
                photoType.toDBProfilePhotoType()
            ) ?: ProfileRemotePhotoEntity(
                userId = userId,
                carId = carId,
                photoType = photoType.toDBProfilePhotoType(),
                photoVerified = remotePhoto.isPhotoVerified,
                remotePhotoStatus = DBRemotePhotoStatus.DIFF_HASH
            )

            // A new record is inserted and then read back, so the later update calls carry the
            // stored row's id. If the read-back returns null, the id stays 0.
            if (photoEntity.id == 0L) {
                profileRemotePhotoDao.insert(photoEntity)
                val photoEntityId = profileRemotePhotoDao.getProfileRemotePhoto(
                    userId, carId, photoType.toDBProfilePhotoType()
                )?.id
                photoEntityId?.let { id -> photoEntity = photoEntity.copy(id = id) }
            }

            // Hash of the photo the profile already holds locally. A missing profile row or hash
            // becomes an empty string.
            val profilePhotoHash = when (photoType) {
                ProfilePhotoTypeResponse.DRIVER ->
                    profileDao.getDriverInfo(userId)?.driverPhotoHash.orEmpty()

                ProfilePhotoTypeResponse.CAR ->
                    profileDao.getCarInfo(userId, carId)?.carPhotoHash.orEmpty()
            }

            val photoMap = when (photoType) {
                ProfilePhotoTypeResponse.DRIVER -> driverPhotoMap
                ProfilePhotoTypeResponse.CAR -> carPhotoMap
            }

            // A download is needed unless the record already has this non-blank hash with a file
            // uri or a receive status past DEFAULT, and is not an IN_PROGRESS download whose
            // buffer was lost. It is never needed when the remote hash equals the profile's hash.
            // For example, with record hash "a", remote "a", no uri, IN_PROGRESS and an empty
            // buffer, the inner check fails, so getPhoto is true unless the profile hash is also
            // "a".
            val getPhoto =
                !(photoEntity.hash.isNotBlank() && remotePhoto.photoHash == photoEntity.hash &&
                    (photoEntity.photoUri != null || photoEntity.receivePhotoStatus != DBReceivePhotoStatus.DEFAULT) &&
                    (photoEntity.receivePhotoStatus != DBReceivePhotoStatus.IN_PROGRESS || photoMap.isNotEmpty())) &&
                    remotePhoto.photoHash != profilePhotoHash

            LogUtils.debug("sendRequestProfilePhotoPart $carId  ${remotePhoto.photoHash}, " +
                                        " profilePhotoHash = $profilePhotoHash")

            // The record takes the remote hash here, before part 1 is requested below;
            // observeRemotePhotoPart drops any part whose hash differs from the stored one.
            var photo = photoEntity.copy(
                photoType = photoType.toDBProfilePhotoType(),
                hash = remotePhoto.photoHash,
                photoVerified = remotePhoto.isPhotoVerified,
                remotePhotoStatus = DBRemotePhotoStatus.DIFF_HASH
            )

            // When the server reports the photo the profile already has, the profile's local uri
            // is reused and the record is marked SUCCESS without a download. If that uri is null,
            // the record keeps its earlier uri and receive status.
            if (remotePhoto.photoHash == profilePhotoHash && profilePhotoHash.isNotBlank()) {
                val photoUri = when (photoType) {
                    ProfilePhotoTypeResponse.DRIVER -> profileDao.getDriverInfo(userId)?.driverPhotoUri
                    ProfilePhotoTypeResponse.CAR -> profileDao.getCarInfo(userId, carId)?.carPhotoUri
                }
                if (photoUri != null) {
                    LogUtils.debug("profileRemotePhotoDao update")

                    photo = photo.copy(
                        photoUri = photoUri,
                        photoVerified = remotePhoto.isPhotoVerified,
                        receivePhotoStatus = DBReceivePhotoStatus.SUCCESS,
                    )
                }
            }

            // This write happens even when no download follows, so the hash, the verified flag and
            // the DIFF_HASH status are refreshed each time.
            profileRemotePhotoDao.update(photo)

            if (getPhoto) {
                // A blank remote hash reaches this point only while the profile still holds a
                // non-blank hash. Instead of downloading, the profile's hash and the inspection's
                // photo are cleared.
                if (remotePhoto.photoHash.isBlank()) {
                    when (photoType) {
                        ProfilePhotoTypeResponse.DRIVER -> profileDao.getDriverInfo(userId)
                            ?.let { profileDao.update(it.copy(driverPhotoHash = null)) }
                        ProfilePhotoTypeResponse.CAR -> profileDao.getCarInfo(userId, carId)
                            ?.let { profileDao.update(it.copy(carPhotoHash = null)) }
                    }

                    photoInspection?.let {
                        photoInspectionDao.update(photoInspection.copy(photo = null))
                    }
                } else {
                    // The record is marked IN_PROGRESS before part 1 is requested, because the
                    // wait observers and requestNotDeliveredPhotoPart act only on that status.
                    profileRemotePhotoDao.update(
                        photo.copy(receivePhotoStatus = DBReceivePhotoStatus.IN_PROGRESS)
                    )

                    sendRequestPhotoPart(
                        photoType.toInt(),
                        remotePhoto.photoHash,
                        FIRST_PHOTO_PART
                    )
                }
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Receive photo">
    private fun observeRemotePhotoPart(
        photoType: ProfilePhotoTypeResponse
    ): Observable<Pair<Optional<PhotoPartResponse>, Int?>> {
        // Pairs each part of the given type with a car id: car parts take the latest car id,
        // driver parts the constant FORBIDDEN_CAR_ID. Because of combineLatest, a part waits for
        // the first car id, and a later car id change re-emits the last part with the new id.
        return when (photoType) {
            ProfilePhotoTypeResponse.CAR ->
                Observable.combineLatest(
                    profilePhotoNetwork.observePhotoPart()
                        .filter { photoPart -> photoPart.isPresent && photoPart.get().photoType == photoType },
                    carAttributeNetwork.observeCarId()
                ) { remotePhotoPart: Optional<PhotoPartResponse>, carId: Int? ->
                    remotePhotoPart to carId
                }
            else -> Observable.combineLatest(
                profilePhotoNetwork.observePhotoPart()
                    .filter { photoPart -> photoPart.isPresent && photoPart.get().photoType == photoType },
                Observable.just(FORBIDDEN_CAR_ID)
            ) { remotePhotoPart: Optional<PhotoPartResponse>, carId: Int? ->
                remotePhotoPart to carId
            }
        }.observeOn(Schedulers.io())
            .doOnNext { (photoPartResponseOptional: Optional<PhotoPartResponse>, carId: Int?) ->
            if (photoPartResponseOptional.isPresent) {
                val photoResponse = photoPartResponseOptional.get()
                // Car parts are dropped while the car id is FORBIDDEN_CAR_ID, since the car sync
                // stores records only under positive car ids.
                if (photoResponse.photoType == ProfilePhotoTypeResponse.CAR &&
                    carId != null && carId == FORBIDDEN_CAR_ID
                ) {
                    return@doOnNext
                }
                val carIdReceive: Int = (
                    when (photoResponse.photoType) {
                        ProfilePhotoTypeResponse.CAR -> carId
                        else -> FORBIDDEN_CAR_ID
                    }
                )!!
                // Hash of the download started by syncRemotePhotoHandler, or empty if no record
                // exists. Parts carrying any other hash are ignored below.
                val receivePhotoHash = profileRemotePhotoDao.getProfileRemotePhoto(
                    userSource.user.id,
                    carIdReceive,
                    photoResponse.photoType.toDBProfilePhotoType()
                )?.hash.orEmpty()
                val userId = userSource.user.id
                LogUtils.debug(
                    "observeRemotePhotoPart photoResponse = ${photoResponse.photoType}"
                )
                LogUtils.debug(
                    "observeRemotePhotoPart photoResponse = ${photoResponse.photoPart}"
                )
                LogUtils.debug(
                    "observeRemotePhotoPart photoResponse = ${photoResponse.allPartCount}"
                )
                LogUtils.debug(
                    "observeRemotePhotoPart photoResponse = ${photoResponse.partNumber}"
                )

                if (receivePhotoHash == photoResponse.photoHash) {
                    LogUtils.debug(
                        "observeRemotePhotoPart photoResponse = hash"
                    )
                    val photoMap = when (photoResponse.photoType) {
                        ProfilePhotoTypeResponse.CAR -> {
                            carPhotoMap
                        }
                        ProfilePhotoTypeResponse.DRIVER -> {
                            driverPhotoMap
                        }
                    }
                    // An unsuccessful result leaves the buffer untouched and only stores the
                    // mapped status on the record.
                    if (photoResponse.photoResult.isSuccess()) {
                        // Part 1 starts a fresh buffer and drops any parts left from an earlier
                        // attempt.
                        if (photoResponse.partNumber == FIRST_PHOTO_PART) {
                            photoMap.clear()
                        }
                        // Part 1 goes to index 0. A repeated part overwrites its slot instead of
                        // growing the buffer.
                        photoMap[photoResponse.partNumber - FIRST_PHOTO_PART] =
                            photoResponse.photoHash to photoResponse.photoPart
                        // Only the last part triggers assembly. For example, with allPartCount 3,
                        // parts 1, 2 and 3 fill indices 0 to 2, the size is 3 and the file is
                        // written; if part 2 were missing, the size would be 2, not 3, and the
                        // download restarts.
                        if (photoResponse.partNumber == photoResponse.allPartCount) {
                            if (photoMap.size != photoResponse.allPartCount) {
                                // Some part is missing, so the download restarts from part 1.
                                sendRequestPhotoPart(
                                    photoResponse.photoType.toInt(),
                                    photoResponse.photoHash,
                                    FIRST_PHOTO_PART
                                )
                                photoMap.clear()
                                return@doOnNext
                            }
                            // Total length of the output array. It is summed from the same entries
                            // passed to getResultPhotoFile, so the copy fills the array exactly.
                            val photoByteCount = photoMap.values.sumOf { pair -> pair.second.size }
                            val photoFilePath = getCacheDirectoryProfilePhoto() + "/" +
                                                    getFileName(photoResponse.photoType)
                            val photoFile: File = getResultPhotoFile(
                                photoFilePath, photoByteCount, photoMap.values.toList()
                            )
                            // A profile row must exist for this user, and for the car when it is a
                            // car photo, before the photo record points at the file; an empty row
                            // is inserted if none is found.
                            when (photoResponse.photoType.toDBProfilePhotoType()) {
                                DBProfilePhotoType.CAR -> {
                                    if (profileDao.getCarInfo(
                                            userSource.user.id,
                                            carIdReceive
                                        ) == null
                                    ) {
                                        profileDao.insert(
                                            ProfileEntity(
                                                userId = userId,
                                                carId = carIdReceive
                                            )
                                        )
                                    }
                                }
                                else -> {
                                    if (profileDao.getDriverInfo(
                                            userSource.user.id
                                        ) == null
                                    ) {
                                        profileDao.insert(
                                            ProfileEntity(userId = userId)
                                        )
                                    }
                                }
                            }

                            // The record is read again so the update applies to the current stored
                            // row. If no record exists, nothing is marked.
                            val profileRemotePhotoEntity = profileRemotePhotoDao.getProfileRemotePhoto(
                                userId, carIdReceive, photoResponse.photoType.toDBProfilePhotoType()
                            )
                            profileRemotePhotoEntity?.also { photoEntity ->
                                profileRemotePhotoDao.update(
                                    photoEntity.copy(
                                        photoUri = Uri.fromFile(photoFile),
                                        remotePhotoStatus = DBRemotePhotoStatus.SUCCESS,
                                        receivePhotoStatus = DBReceivePhotoStatus.SUCCESS
                                    )
                                )
                            }
                            // After saving, part number -1 is sent when every part is buffered,
                            // and the buffer is then cleared for the next photo.
                            val partNumber =
                                if (photoMap.size == photoResponse.allPartCount) -1
                                else FIRST_PHOTO_PART
                            LogUtils.debug(
                                "Receive photo progress ${photoResponse.partNumber}" +
                                    " / ${photoResponse.allPartCount}, size = ${photoMap.size}"
                            )
                            sendRequestPhotoPart(
                                photoResponse.photoType.toInt(),
                                photoResponse.photoHash,
                                partNumber
                            )
                            photoMap.clear()
                        } else {
                            LogUtils.debug(
                                "driverMap partNumber = ${photoResponse.partNumber + FIRST_PHOTO_PART}"
                            )
                            // For an intermediate part, the next part is requested and a 30-second
                            // timer is armed that reports which part is expected next. The timer's
                            // disposable ends with the controller.
                            sendRequestPhotoPart(
                                photoResponse.photoType.toInt(),
                                photoResponse.photoHash,
                                photoResponse.partNumber + FIRST_PHOTO_PART
                            )
                            disposeOnDestroy(
                                handlerPhotoPartDelivered(receivePhotoHash, photoResponse)
                            )
                        }
                    } else {
                        // The stored remotePhotoStatus takes the server's result, such as
                        // DIFF_HASH or PHOTO_NOT_FOUND, and receivePhotoStatus is left as it was.
                        profileRemotePhotoDao.getProfileRemotePhoto(
                            userId,
                            carIdReceive,
                            photoResponse.photoType.toDBProfilePhotoType()
                        )?.also { photoEntity ->
                            profileRemotePhotoDao.update(
                                photoEntity.copy(
                                    remotePhotoStatus = photoResponse.photoResult.toDBProfilePhotoStatus()
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the part byte arrays in list order into one array of photoByteCount bytes and writes
     * it to filePath, replacing any file already there. photoByteCount must equal the total size
     * of the parts or the copy runs out of bounds. use closes the stream even when the write
     * fails.
     */
    private fun getResultPhotoFile(
        filePath: String,
        photoByteCount: Int,
        list: List<Pair<String, ByteArray>>
    ): File {
        val result = ByteArray(photoByteCount)
        var resultByteIndex = 0

        list.map { photoPartData ->
            photoPartData.second
        }.forEach { array ->
            for (byte in array) {
                result[resultByteIndex++] = byte
            }
        }

        FileOutputStream(filePath).use { outputStream ->
            outputStream.write(result)
            outputStream.flush()
        }
        return File(filePath)
    }

    /**
     * Returns the profilephoto folder in the app cache, creating it with mkdir, which creates one
     * level only. If that fails, IllegalStateException errors the calling receive stream, and
     * onCreate only logs it.
     */
    private fun getCacheDirectoryProfilePhoto(): String {
        val file = File(context.cacheDir.path + "/profilephoto")
        if (!file.exists()) {
            if (!file.mkdir()) {
                throw  IllegalStateException("Create photo inspection directory exception")
            }
        }
        return file.path
    }

    /**
     * Each name carries the current time in milliseconds, such as CAR_123.jpeg when the clock
     * reads 123, so each joined photo gets a new file; older files are not removed here.
     */
    private fun getFileName(photoType: ProfilePhotoTypeResponse) =
        when (photoType) {
            ProfilePhotoTypeResponse.DRIVER -> "DRIVER_${String.format("%s.jpeg", System.currentTimeMillis())}"
            ProfilePhotoTypeResponse.CAR -> "CAR_${String.format("%s.jpeg", System.currentTimeMillis())}"
        }

    /**
     * Each request asks for parts of PART_REQUEST bytes. photoNumber is a part number counted from
     * 1, or -1 after a completed download.
     */
    private fun sendRequestPhotoPart(photoType: Int, photoHash: String, photoNumber: Int) {
        profilePhotoNetwork.sendRequestProfilePhotoPart(
            photoType = photoType,
            photoHash = photoHash,
            partNumber = photoNumber,
            partSize = PART_REQUEST
        )
    }

    /**
     * One-shot timer: DELIVER_TIME seconds after it is created, it emits a PhotoPartWait with the
     * photo hash and the number of the part after photoResponse, such as 3 after part 2.
     */
    private fun handlerPhotoPartDelivered(
        photoHash: String,
        photoResponse: PhotoPartResponse
    ): Disposable = Observable.timer(DELIVER_TIME, TimeUnit.SECONDS)
        .observeOn(Schedulers.io())
        .subscribe {
            photoPartWaitSubject.onNext(PhotoPartWait(
                photoHash,
                photoResponse.partNumber + FIRST_PHOTO_PART
            ))
        }
    // </editor-fold>

    companion object {
        /**
         * Seconds between requesting the next part and emitting its PhotoPartWait.
         */
        private const val DELIVER_TIME: Long = 30
        // Car id meaning "no car"; driver photos use it
        private const val FORBIDDEN_CAR_ID = 0
        /**
         * Parts are numbered from 1; buffer keys are the part number minus this value.
         */
        private const val FIRST_PHOTO_PART = 1
        /**
         * Requested part size in bytes, 100 * 1024.
         */
        private const val PART_REQUEST = 102400
    }
}
