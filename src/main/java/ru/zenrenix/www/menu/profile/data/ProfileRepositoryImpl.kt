/*
 * Preferences answer the plain getters, the network feeds driver info, settings and account
 * results, and the DAOs hold the photo. The photo path first runs updatePhoto, which stores the
 * URI and resets the inspection. setPhotoSending then queues it and marks the server copy
 * unverified, and observeIsSendingDriverPhoto and observeVerifiedDriverPhoto follow its progress.
 * observeDriverPhoto chooses between the server copy and the local one. The Completables do their
 * work only when subscribed.
 */
package ru.zenrenix.www.menu.profile.data

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBProfilePhotoType
import ru.zenrenix.www.core.data.database.dao.PhotoInspectionDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.profile.ProfileDao
import ru.zenrenix.www.core.data.database.dao.profilephoto.ProfileRemotePhotoDao
import ru.zenrenix.www.core.data.database.entity.photoinspection.PhotoInspectionEntity
import ru.zenrenix.www.core.data.database.entity.profile.ProfileEntity
import ru.zenrenix.www.core.data.database.entity.profile.ProfileRemotePhotoEntity
import ru.zenrenix.www.core.data.network.drivercontrol.DriverControlNetwork
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

/**
 * Profile data: login and password in the preferences, driver info from the server, and the
 * driver photo kept in the profile, its photo inspection and the server-side copy.
 */
class ProfileRepositoryImpl @Inject constructor(
    private val driverControlNetwork: DriverControlNetwork,
    private val appPreference: AppPreference,
    private val orderNetwork: OrderNetwork,
    private val profileDao: ProfileDao,
    private val driverInfoNetwork: DriverInfoNetwork,
    private val photoInspectionDao: PhotoInspectionDao,
    private val photoInspectionNetwork: PhotoInspectionNetwork,
    private val userSource: UserSource,
    private val profileRemotePhotoDao: ProfileRemotePhotoDao,
    private val candidateDao: CandidateDao,
    private val currentOrderDao: CurrentOrderDao
) : ProfileRepository {

    override fun getLogin(): String = appPreference.login

    override fun getCarId(): String = appPreference.carId

    override fun isCarIdEnable(): Boolean = appPreference.isAvailableCarId

    override fun isEmptyPassword(): Boolean = appPreference.isEmptyPassword

    override fun exitAccount() = driverControlNetwork.exitAccount()

    override fun closePreferences() = appPreference.closePreference()

    /**
     * Returns nothing; a deletion result is read through observeDeleteAccountResult.
     */
    override fun deleteAccount() = driverControlNetwork.deleteAccount()

    /**
     * firstOrError takes the first settings emission as the answer and fails if the stream
     * completes without one.
     */
    override fun getUseChangingPhoto(): Single<Boolean> = photoInspectionNetwork.observeProfilePhotoSettings()
        .map { it.allowChangingDriverPhoto }
        .firstOrError()

    override fun getUsePhoto(): Single<Boolean> = photoInspectionNetwork.observeProfilePhotoSettings()
        .map { it.allowDriverPhoto }
        .firstOrError()

    // Deleting is a server request, so it is offered only while connected to the server.
    override fun getCanDeleteAccount(): Single<Boolean> = orderNetwork.observeIsNetworkConnected()
        .firstOrError()

    /**
     * Only an inspection still waiting for its photo moves to the queue, so one already queued,
     * sending or complete is left alone. The server copy is marked unverified whenever it exists.
     * Each step is skipped when its row is missing.
     */
    override fun setPhotoSending(): Completable = Completable.fromAction {
        photoInspectionDao.getPhotoInspectionByType(userSource.user.id, photoType = DBPhotoType.DRIVER_PHOTO)?.let {
            if (it.status == DBPhotoInspectionStatus.WAITING_PHOTO) {
                photoInspectionDao.update(it.copy(status = DBPhotoInspectionStatus.IN_QUEUE))
            }
        }
        // Uses the same user, 0 and DRIVER key that the photo streams below observe.
        profileRemotePhotoDao.getProfileRemotePhoto(userSource.user.id, 0, DBProfilePhotoType.DRIVER)?.let {
            profileRemotePhotoDao.update(it.copy(photoVerified = false))
        }
    }

    override fun deleteCandidate(): Completable = Completable.fromAction { candidateDao.deleteAll() }

    override fun updatePhoto(photoUri: Uri): Completable = Completable.fromAction {
        val userId = userSource.user.id
        // Reuses the stored profile, or builds a new one for this user, changing only the photo
        // URI.
        val profile = (profileDao.getDriverInfo(userId) ?: ProfileEntity(userId = userId)).copy(driverPhotoUri = photoUri)
        // A profile whose id is 0 is inserted; any other is updated.
        if (profile.id == 0L) profileDao.insert(profile) else profileDao.update(profile)

        // A new photo puts the driver-photo inspection back to waiting; setPhotoSending queues it.
        photoInspectionDao.getPhotoInspectionByType(userId, photoType = DBPhotoType.DRIVER_PHOTO)?.let {
            // Picking the same URI again keeps the inspection's status. The let block yields Unit
            // even then, so the insert after the elvis runs only when no inspection row exists.
            if (it.photo != photoUri) {
                photoInspectionDao.update(it.copy(photo = photoUri, status = DBPhotoInspectionStatus.WAITING_PHOTO))
            }
        } ?: photoInspectionDao.insert(
            PhotoInspectionEntity(userId = userId, photoType = DBPhotoType.DRIVER_PHOTO, photo = photoUri)
        )
    }

    override fun editLogin(login: String) {
        appPreference.singleLogin = login
        // The new login is written before the preferences are flagged as changed.
        appPreference.setLoginChanged()
    }

    override fun editPassword(password: String) = appPreference.setPassword(password)

    /**
     * Each call subscribes the network stream anew; only these four fields reach the domain.
     */
    override fun observeDriverInfo(): Observable<DriverInfo> = driverInfoNetwork.observeDriverInfo()
        .map { filterDefault(it) }
        .map { DriverInfo(driverName = it.driverName, crewCode = it.crewCode, phone = it.phone, rating = it.rating) }

    override fun observeRating(): Observable<Float> = driverInfoNetwork.observeDriverInfo()
        .map { filterDefault(it) }
        .map { it.rating }

    /**
     * Emits true while the DAO returns a present current order for this user.
     */
    override fun observeCurrentOrder(): Observable<Boolean> =
        currentOrderDao.observeCurrentOrder(userSource.user.id).map { it.isPresent }

    /**
     * combineLatest waits for both sources to emit once, then recomputes on each new emission of
     * either. The inspection is read inside the combiner rather than observed, so a change to it
     * alone emits nothing. Example: a non-blank hash with a COMPLETE inspection gives the server
     * URI. The same hash while the inspection is WAITING_PHOTO gives the profile's own URI.
     */
    override fun observeDriverPhoto(): Observable<Optional<Uri>> = Observable.combineLatest(
        profileDao.observeDriverInfo(userSource.user.id),
        profileRemotePhotoDao.observeProfilePhotoRemote(userSource.user.id, 0, DBProfilePhotoType.DRIVER),
        BiFunction { profile: ProfileEntity, remotePhoto: ProfileRemotePhotoEntity ->
            val photoInspection = photoInspectionDao.getPhotoInspectionByType(
                userSource.user.id,
                photoType = DBPhotoType.DRIVER_PHOTO
            )
            // The server's photo is shown when there is one and no unfinished inspection.
            if (remotePhoto.hash.isNotBlank() &&
                (photoInspection == null || photoInspection.status == DBPhotoInspectionStatus.COMPLETE)
            ) {
                // ofNullable turns a missing URI into an empty Optional instead of throwing.
                Optional.ofNullable(remotePhoto.photoUri)
            } else {
                Optional.ofNullable(profile.driverPhotoUri)
            }
        }
    )

    override fun observeVerifiedDriverPhoto(): Observable<Boolean> = profileRemotePhotoDao
        .observeProfilePhotoRemote(userSource.user.id, 0, DBProfilePhotoType.DRIVER)
        .map { it.photoVerified }

    /**
     * Emits true while at least one driver-photo row to send is IN_QUEUE or SENDING.
     */
    override fun observeIsSendingDriverPhoto(): Observable<Boolean> = photoInspectionDao
        .observeDriverPhotoToSend(listOf(DBPhotoInspectionStatus.IN_QUEUE, DBPhotoInspectionStatus.SENDING), userSource.user.id)
        .map { it.isNotEmpty() }

    /**
     * Emissions without a result are dropped, so this emits only once a result is present.
     */
    override fun observeDeleteAccountResult(): Observable<Boolean> = driverControlNetwork.observeDeleteAccountResult()
        .filter { it.deleteAccountResult.isPresent }
        .map { it.deleteAccountResult.get().isDriverDeleted() }
}
