/*
 * Turns the locally stored candidate (driver, car, their attributes and inspection photos) into
 * observable state, and keeps that state in step with the remote candidate service. Room-style DAO
 * streams are merged with `combineLatest`, and the result is refreshed from the network once the
 * candidate has a token and remote id. Remote answers are written back into the candidate table
 * and app preferences. Sending works in two steps: `sendCandidate` builds the JSON body plus
 * attribute relationships and stores the returned remote id and token, and `sendPhotoInspections`
 * then uploads each waiting photo with that token. Photo counts live only on the device and are
 * carried over onto every remote state.
 */
package ru.zenrenix.www.candidate.candidatemain.data

import android.content.Context
import android.net.Uri

import com.google.gson.Gson

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import retrofit2.HttpException

import ru.zenrenix.www.candidate.CandidateAttribute
import ru.zenrenix.www.candidate.CandidateCrewGroup
import ru.zenrenix.www.candidate.CandidateData
import ru.zenrenix.www.candidate.CandidateItem
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.CandidatePartnerSend
import ru.zenrenix.www.candidate.CandidateRelationships
import ru.zenrenix.www.candidate.DataResponse
import ru.zenrenix.www.candidate.NewCandidateResponse
import ru.zenrenix.www.candidate.NewCandidateSend
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatemain.domain.CandidatePhoto
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateState
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateStatus
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateWorksheet
import ru.zenrenix.www.candidate.candidatemain.domain.CarSheet
import ru.zenrenix.www.candidate.candidatemain.domain.DriverSheet
import ru.zenrenix.www.candidate.candidatemain.domain.PhotoSheet
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoStatus
import ru.zenrenix.www.candidate.utils.CandidateUtils
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarAttributesDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverAttributesDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidatePhotoDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidatePhotoEntity
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.extensions.calcImageWidthHeight
import ru.zenrenix.www.core.presentation.extensions.copyImage
import ru.zenrenix.www.core.presentation.extensions.deleteIfExist
import ru.zenrenix.www.core.presentation.file.MediaStoreProvider
import ru.zenrenix.www.candidate.CandidateAttributeValue
import ru.zenrenix.www.candidate.CandidateAttributeValue.CandidateBooleanAttributeValue
import ru.zenrenix.www.candidate.CandidateAttributeValue.CandidateDateAttributeValue
import ru.zenrenix.www.candidate.CandidateAttributeValue.CandidateNumberAttributeValue
import ru.zenrenix.www.candidate.CandidateAttributeValue.CandidateStringAttributeValue

/**
 * Field keys used when building or checking candidate data for the service.
 */
const val CANDIDATE_PHONE = "phone"
const val CANDIDATE_EMAIL = "email"
const val CANDIDATE_ADDRESS = "address"
const val CANDIDATE_CITY = "city"
const val CANDIDATE_NAME = "name"
const val CANDIDATE_CAR_YEAR = "production_year"
const val CANDIDATE_CAR_MARK = "brand"
const val CANDIDATE_CAR_MODEL = "model"
const val CANDIDATE_CAR_COLOR = "color"
const val CANDIDATE_CAR_NUMBER = "plate"
const val CANDIDATE_DRIVER_LICENSE = "driver_license"
const val CANDIDATE_DRIVER_LICENSE_EXPIRE_DATE = "driver_license_expire_date"
const val CANDIDATE_DRIVER_TYPE = "driver_license_type"
const val CANDIDATE_PASSPORT = "passport"
const val CANDIDATE_GENDER = "gender"
const val CANDIDATE_BIRTHDATE = "birthday"
const val CANDIDATE_INN = "inn"
const val CANDIDATE_INSURANCE_NUMBER = "insurance_number"
const val DRIVER_ATTRIBUTES_TYPE = "driver_attributes"
const val CAR_ATTRIBUTES_TYPE = "car_attributes"
private const val DIRECTORY_PHOTO_INSPECTION = "photoinspection"
private const val SEND_PHOTO_FILE_NAME_FORMAT = "%s.jpeg"
/**
 * HTTP status that marks the stored candidate as deleted when the remote service returns it.
 */
private const val UNAUTHORIZED_CANDIDATE = 401

/**
 * Navigation destination id that `isWorksheet` compares against.
 */
private val CANDIDATE_WORKSHEET_ID = R.id.fragment_candidate_worksheet

/**
 * Wraps a stored attribute value in the subtype that matches its type. NUMBER_LIST and ENUM are
 * both sent as a number. DATE and DATE_TIME are sent as a date built from the truncated double, so
 * 1600000000.9 becomes 1600000000L.
 */
private fun getCandidateAttributeValue(
    attributeId: Int,
    attributeType: DBAttributeType,
    booleanValue: Boolean,
    doubleValue: Double,
    stringValue: String?
): CandidateAttributeValue {
    // The `when` has no else branch, so a new `DBAttributeType` constant stops this from compiling
    // until it is mapped here.
    return when (attributeType) {
        DBAttributeType.BOOLEAN -> CandidateBooleanAttributeValue(attributeId, booleanValue)
        DBAttributeType.NUMBER,
        DBAttributeType.NUMBER_LIST,
        DBAttributeType.ENUM -> {
            CandidateNumberAttributeValue(attributeId, doubleValue)
        }
        DBAttributeType.STRING -> CandidateStringAttributeValue(attributeId, stringValue)
        DBAttributeType.DATE_TIME,
        DBAttributeType.DATE -> CandidateDateAttributeValue(
            attributeId,
            doubleValue.toLong()
        )
    }
}

class CandidateMainRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaStoreProvider: MediaStoreProvider,
    internal val candidateSource: CandidateNetworkSource,
    internal val candidateDao: CandidateDao,
    private val candidateCarDao: CandidateCarDao,
    private val candidateDriverDao: CandidateDriverDao,
    private val candidateDriverAttributesDao: CandidateDriverAttributesDao,
    private val candidateCarAttributesDao: CandidateCarAttributesDao,
    internal val candidatePhotoDao: CandidatePhotoDao,
    private val appPreference: AppPreference
) : CandidateMainRepository {

    /**
     * Read from the network source on every access, so the checks below reflect its current
     * settings.
     */
    private val requiredFields: List<String>
        get() = candidateSource.requiredFields

    override val isTablet: Boolean
        get() = context.resources.getBoolean(R.bool.isTablet)

    override fun isWorksheet(destination: Int): Boolean {
        return destination == CANDIDATE_WORKSHEET_ID
    }

    override val hasPhotoViews: Boolean
        get() = candidateSource.hasPhotoViews

    override val photoViewsCount: Int
        get() = candidateSource.photoViewsCount

    override val useReferralSystem: Boolean
        get() = candidateSource.useReferralSystem

    /**
     * `combineLatest` emits only after all three streams have emitted at least once. After that,
     * any change to candidates, photos or the photo view count rebuilds the local state.
     * `switchMap` drops the previous remote subscription each time, so only one remote stream is
     * active at a time.
     */
    override val candidateState: Observable<CandidateState>
        get() {
            return Observable.combineLatest(
                candidateDao.getCandidateInfoListObservable(),
                candidatePhotoDao.getAllPhotoObservable().distinctUntilChanged(),
                candidateSource.photoViewsCountObservable,
                ::combineCandidateState
            ).switchMap { state ->
                if (state.token.isNotBlank() && state.remoteId > 0 && !state.isDeleted) {
                    // Remote data is fetched only for a candidate that has a token, a positive
                    // remote id and is not marked deleted. Otherwise the local state passes
                    // through unchanged.
                    getCandidateRemoteDataObservable(state.token, state.remoteId).map { newState ->
                        mergeCandidateState(state, newState)
                    }
                } else {
                    Observable.just(state)
                }
            }
        }

    override fun setIsResumedPhotoSending(resume: Boolean) {
        candidateSource.setIsResumedPhotoSending(resume)
    }

    override val settings: Completable
        get() {
            // Only completion or failure of the settings request matters to callers; the loaded
            // value is discarded.
            return candidateSource.getSettings().ignoreElement()
        }

    override fun getCandidateRemoteDataObservable(
        token: String,
        remoteCandidateId: Int
    ): Observable<CandidateState> {
        // Every emission from the source is converted to a state, mirrored into preferences and
        // the local table, and passed on. The DAO calls inside `map` run on whatever thread the
        // source emits on.
        return candidateSource.getCandidateRemoteDataAsTimer(token, remoteCandidateId.toString())
            .map {
                val state = it.data.toCandidateState()

                // A confirmed candidate has its driver login saved. When no new password is given,
                // the plain password is stored as the legacy value; otherwise both passwords go to
                // `setPasswordHash`.
                if (state.status == CandidateStatus.Confirmed) {
                    appPreference.singleLogin = state.remoteDriverId.toString()
                    if (state.newPassword.isBlank()) {
                        appPreference.candidatePasswordLegacy = state.password
                    } else {
                        appPreference.setPasswordHash(state.password, state.newPassword)
                    }
                    appPreference.candidateId = state.remoteId
                } else if (state.status == CandidateStatus.Deleted || state.status == CandidateStatus.Rejected) {
                    // For a deleted or rejected candidate, every photo's status is set back to
                    // "WAITING_PHOTO", which is the `CandidatePhotoStatus.WAITING_PHOTO` name
                    // counted in `combineCandidateState`.
                    candidatePhotoDao.updatePhotoStatus("WAITING_PHOTO")
                }

                // Requires a local row for this remote id, since the entity is used without a null
                // check.
                val candidateEntity = candidateDao.getCandidateByRemoteId(remoteCandidateId)
                // The row is rewritten only when the locally derived status (taking the deleted
                // flag into account) differs from the remote one. This avoids a write, and a new
                // DAO emission, on every poll.
                if (candidateEntity.state.toCandidateStatus(candidateEntity.isDeleted.toInt() == 1) != it.data.toCandidateState().status) {
                    candidateDao.update(
                        candidateEntity.copy(
                            state = it.data.newDriver["state"]?.asString ?: "",
                            rejectionReason = state.rejectionText,
                            isDeleted = if (state.isDeleted) 1 else 0,
                            remoteDriverId = state.remoteDriverId,
                            remoteDriverPassword = state.password,
                            remoteDriverNewPassword = state.newPassword
                        )
                    )
                }

                return@map state
            }.doOnError {
                // A 401 marks the local candidate as deleted and resets its photos to waiting.
                if (it is HttpException && it.code() == UNAUTHORIZED_CANDIDATE) {
                    candidatePhotoDao.updatePhotoStatus("WAITING_PHOTO")
                    val candidateEntity = candidateDao.getCandidateByRemoteId(remoteCandidateId)
                    candidateDao.update(candidateEntity.copy(isDeleted = 1))
                }
            }.onErrorResumeNext { e: Throwable ->
                var candidateEntity = candidateDao.getCandidateByRemoteId(remoteCandidateId)

                if (e is HttpException && e.code() == UNAUTHORIZED_CANDIDATE) {
                    if (candidateEntity.isDeleted.toInt() != 1) {
                        candidatePhotoDao.updatePhotoStatus("WAITING_PHOTO")
                        candidateEntity = candidateEntity.copy(isDeleted = 1)
                        candidateDao.update(candidateEntity)
                    }
                }

                return@onErrorResumeNext Observable.just(candidateEntity.toCandidateState(0, 0))
            }
    }

    override fun getWorksheetIsDone(data: CandidateData): Boolean {
        // Complete only when both cards are done and the count of existing photo files equals the
        // view count exactly. For example, 4 photos against 5 views gives false.
        return carDataIsNotEmpty(data) && driverDataIsNotEmpty(data) && data.photoCount == candidateSource.photoViewsCount
    }

    override fun getCardState(data: CandidateData, item: CandidateItem) = candidateSource.getCardIsDone(data, item)

    override fun sendCandidate(crewGroup: Int, candidateData: CandidateData): Single<Pair<Int, String>> {
        // `getRelationships` runs on the io scheduler. `map` yields the inner `createCandidate`
        // Single, and `flatMap { it }` subscribes to it, so the result is the remote id and token
        // saved by `sendCandidateResult`.
        return getRelationships(candidateData).map { relationships ->
            val candidate = buildCandidate(crewGroup, candidateData, relationships)

            return@map candidateSource.createCandidate(candidate).map { response ->
                return@map sendCandidateResult(candidateData, response)
            }
        }.flatMap { it }
    }

    private fun buildCandidate(crewGroup: Int, candidateData: CandidateData, relationships: CandidateRelationships): NewCandidateSend {
        // Serializes the data with Gson's field names, then keeps only the keys the service
        // requires plus referral code and both attribute lists. With required fields [name, phone]
        // and data keys name, phone, email, id, only name and phone remain. The id is sent through
        // `NewCandidateSend.id` instead of the JSON body.
        val candidateJson = Gson().toJsonTree(candidateData).asJsonObject
        val requiredFieldsList = candidateSource.requiredFields

        Gson().toJsonTree(candidateData).asJsonObject?.let { json ->
            json.keySet().forEach { key ->
                if (!requiredFieldsList.contains(key) && key != "id" && key != "referral_code" && key != "driver_attribute_values" && key != "car_attribute_values") {
                    candidateJson.remove(key)
                }
            }

            candidateJson.remove("id")
        }

        // A crew group is attached only for a positive number. Zero or less leaves the
        // relationships as `getRelationships` built them.
        val relationshipsCopy = if (crewGroup > 0) {
            relationships.copy(crewGroup = DataResponse(CandidateCrewGroup(number = crewGroup)))
        } else {
            relationships
        }

        return NewCandidateSend(data = candidateJson, relationships = relationshipsCopy, id = candidateData.id)
    }

    override fun sendPhotoInspections(token: String): Completable {
        // The waiting photo list is read as soon as this method is called, not at subscription.
        // `concatMapCompletable` uploads the photos one at a time in list order, and the first
        // failure ends the whole Completable, so later photos are not attempted.
        return Observable.just(candidatePhotoDao.getWaitingPhoto())
            .flatMapIterable { it }
            .concatMapCompletable { photoEntity ->
                Single.fromCallable { createSendPhoto(requireNotNull(photoEntity.photo)) }
                    .observeOn(Schedulers.io())
                    .flatMapCompletable { sendPhoto ->
                        sendPhotoToServer(token, photoEntity, sendPhoto)
                            .onErrorResumeNext { e -> removeSendPhoto(sendPhoto).andThen(Completable.error(e)) }
                    }
                    .doOnError { error -> onPhotoSendError(photoEntity, error) }
            }
    }

    private fun createSendPhoto(photo: Uri): Uri {
        // Scales the photo to fit the source's maximum size and writes it as a new file named
        // after the current time in milliseconds, e.g. "1234.jpeg", inside the cache subdirectory.
        // The original photo is left untouched.
        val (imageWidth, imageHeight) = mediaStoreProvider.calcImageWidthHeight(photo, candidateSource.maxPhotoSize)
        val sendPhotoName = String.format("%s.jpeg", System.currentTimeMillis())
        val sendPhotoPath = "${getCacheDirectoryPhotoInspection()}/$sendPhotoName"
        context.copyImage(
            photo,
            imageWidth,
            imageHeight,
            sendPhotoPath
        )
        return Uri.fromFile(File(sendPhotoPath))
    }

    private fun getRelationships(candidateData: CandidateData): Single<CandidateRelationships> {
        // Builds the attribute relationships from the rows stored for this candidate's driver and
        // car. Only attributes that the source currently lists and that have a stored row with the
        // same remote id are sent.
        return Single.fromCallable {
            val driverAttributes = candidateDriverAttributesDao.getDriverAttributes(candidateData.driverId)
            val carAttributes = candidateCarAttributesDao.getCarAttributes(candidateData.carId)

            val candidateAttributes = candidateSource.attributes

            val carCandidateAttributes = mutableListOf<CandidateAttribute>()
            val driverCandidateAttributes = mutableListOf<CandidateAttribute>()

            // One source attribute can produce both a car entry and a driver entry when both
            // tables hold a value for that id.
            candidateAttributes.forEach { attribute ->
                val carAttribute = carAttributes.find { it.remoteAttributeId == attribute.id }
                if (carAttribute != null) {
                    val candidateAttribute = carAttribute.toCandidateAttribute("car_attributes", attribute.attributeRecord)
                    carCandidateAttributes.add(candidateAttribute)
                }

                val driverAttribute = driverAttributes.find { it.remoteAttributeId == attribute.id }
                if (driverAttribute != null) {
                    val candidateAttribute = driverAttribute.toCandidateAttribute("driver_attributes", attribute.attributeRecord)
                    driverCandidateAttributes.add(candidateAttribute)
                }
            }

            val relationships = CandidateRelationships(
                carAttributeValues = DataResponse(carCandidateAttributes),
                driverAttributeValues = DataResponse(driverCandidateAttributes),
                partner = candidateSource.partnerId?.let { DataResponse(CandidatePartnerSend(partnerId = it)) }
            )

            return@fromCallable relationships
        }.subscribeOn(Schedulers.io())
    }

    private val hasCarAttributes: Boolean
        get() = candidateSource.hasCarAttributes

    private val hasDriverAttributes: Boolean
        get() = candidateSource.hasDriverAttributes

    private val hasPassport: Boolean
        get() {
            // A sheet is shown when any of its fields is required by the service.
            return requiredFields.contains("passport")
        }

    private val hasLicense: Boolean
        get() {
            return requiredFields.contains("driver_license")
                    || requiredFields.contains("driver_license_type")
                    || requiredFields.contains("driver_license_expire_date")
        }

    /**
     * Sheets come in a fixed order: driver sheets, then car sheets, then photos. PersonalData and
     * Car are always present. For example, with only "passport" required, no attributes and photo
     * views enabled, the list is PersonalData, Passport, Car, PhotoInspection.
     */
    override fun getSheets(): List<CandidateWorksheet> {
        val sheets = mutableListOf<CandidateWorksheet>()

        sheets.add(DriverSheet.PersonalData)
        if (hasPassport) {
            sheets.add(DriverSheet.Passport)
        }
        if (hasLicense) {
            sheets.add(DriverSheet.DriverLicense)
        }
        if (hasDriverAttributes) {
            sheets.add(DriverSheet.Attributes)
        }
        sheets.add(CarSheet.Car)
        if (hasCarAttributes) {
            sheets.add(CarSheet.Attributes)
        }
        if (hasPhotoViews) {
            sheets.add(PhotoSheet.PhotoInspection)
        }

        return sheets
    }

    private fun carDataIsNotEmpty(data: CandidateData): Boolean {
        // A blank mark counts as not done without asking the source.
        if (data.carMark.isBlank()) {
            return false
        }

        val candidateItem = CandidateItem.Car
        val itemIsDone = candidateSource.getCardIsDone(data, candidateItem)
        return itemIsDone.isDone
    }

    private fun driverDataIsNotEmpty(data: CandidateData): Boolean {
        // A blank full name counts as not done without asking the source.
        if (data.fullName.isBlank()) {
            return false
        }

        val candidateItem = CandidateItem.Driver
        val itemIsDone = candidateSource.getCardIsDone(data, candidateItem)
        return itemIsDone.isDone
    }

    private fun getCacheDirectoryPhotoInspection(): String {
        // Creates the directory on demand with `mkdir`, so the parent cache directory must already
        // exist. A failed creation throws, and that error surfaces through the photo-sending
        // Single that called it.
        val file = File("${context.cacheDir.path}/photoinspection")

        if (!file.exists()) {
            if (!file.mkdir()) {
                throw IllegalStateException()
            }
        }

        return file.path
    }

    internal fun removeSendPhoto(sendPhoto: Uri?): Completable {
        // A null Uri or one without a path deletes nothing and still completes.
        return Completable.fromAction {
            sendPhoto?.path?.let { photoPath -> File(photoPath).deleteIfExist() }
        }
    }

    override fun getCandidateData(): Observable<CandidateData> {
        // Rebuilds the form data whenever the car, driver or photo tables change. With every list
        // empty the default `CandidateData` is emitted.
        return Observable.combineLatest(
            candidateCarDao.observeCandidateCar(),
            candidateDriverDao.observeCandidateDriver(),
            candidatePhotoDao.getAllPhotoObservable()
        ) { cars, drivers, photos ->
            var data: CandidateData = CandidateData()

            if (cars.isNotEmpty() || drivers.isNotEmpty() || photos.isNotEmpty()) {
                if (cars.isNotEmpty()) {
                    // Only the last car row is used; earlier rows are ignored.
                    val car = cars.last()

                    data = data.copy(
                        carId = car.candidateCarEntity.id,
                        carModel = car.candidateCarEntity.model,
                        carMark = car.candidateCarEntity.mark,
                        gosNumber = car.candidateCarEntity.number,
                        carColor = car.candidateCarEntity.color,
                        productionYear = if (car.candidateCarEntity.productionYear.isBlank()) 0 else car.candidateCarEntity.productionYear.toInt(),
                        carAttributeValues = car.candidateCarAttributes.filter { attribute ->
                            when (attribute.type) {
                                DBAttributeType.BOOLEAN -> {
                                    attribute.boolValue > 0
                                }
                                DBAttributeType.STRING -> {
                                    attribute.stringValue.isNotBlank()
                                }
                                DBAttributeType.NUMBER -> {
                                    attribute.floatValue > 0
                                }
                                else -> {
                                    true
                                }
                            }
                        }.map { attribute ->
                            getCandidateAttributeValue(attribute.remoteAttributeId, attribute.type, attribute.boolValue > 0, attribute.floatValue, attribute.stringValue)
                        }
                    )
                }
                if (drivers.isNotEmpty()) {
                    val driver = drivers.last()
                    // The passport string is "number issue date" and is built only when the
                    // number, issuer and date are all present; otherwise it stays empty.
                    var passport = ""
                    if (driver.candidateDriverEntity.passNumber.isNotBlank()
                        && driver.candidateDriverEntity.passIssue.isNotBlank()
                        && driver.candidateDriverEntity.unixPassDate != 0) {
                        passport = "${driver.candidateDriverEntity.passNumber} ${driver.candidateDriverEntity.passIssue} ${if (driver.candidateDriverEntity.unixPassDate == 0) "" else CandidateUtils.getDateStrFromUnix(driver.candidateDriverEntity.unixPassDate)}"
                    }

                    data = data.copy(
                        driverId = driver.candidateDriverEntity.id,
                        fullName = driver.candidateDriverEntity.name,
                        city = driver.candidateDriverEntity.city,
                        phone = driver.candidateDriverEntity.phone,
                        email = driver.candidateDriverEntity.email,
                        address = driver.candidateDriverEntity.address,
                        birthdate = if (driver.candidateDriverEntity.unixBirthdate == 0) "" else CandidateUtils.getISO8601DateFromUnix(driver.candidateDriverEntity.unixBirthdate),
                        gender = driver.candidateDriverEntity.gender,
                        passport = passport,
                        referralCode = driver.candidateDriverEntity.referralCode,
                        driver_license = driver.candidateDriverEntity.driverLicense,
                        driver_license_type = driver.candidateDriverEntity.driverLicenseType,
                        driver_license_expire_date = if (driver.candidateDriverEntity.unixDriverLicenseExpireDate != 0) CandidateUtils.getISO8601DateFromUnix(driver.candidateDriverEntity.unixDriverLicenseExpireDate) else "",
                        inn = driver.candidateDriverEntity.inn,
                        insuranceNumber = driver.candidateDriverEntity.insuranceNumber,
                        driverAttributes = driver.candidateDriverAttributes.filter { attribute ->
                            when (attribute.type) {
                                DBAttributeType.BOOLEAN -> {
                                    attribute.boolValue > 0
                                }
                                DBAttributeType.STRING -> {
                                    attribute.stringValue.isNotBlank()
                                }
                                DBAttributeType.NUMBER -> {
                                    attribute.floatValue > 0
                                }
                                else -> {
                                    true
                                }
                            }
                        }.map { attribute ->
                            getCandidateAttributeValue(attribute.remoteAttributeId, attribute.type, attribute.boolValue > 0, attribute.floatValue, attribute.stringValue)
                        }
                    )
                }
                if (photos.isNotEmpty()) {
                    // Only photos whose files still exist are counted
                    data = data.copy(
                        photoCount = photos.count { photo ->
                            photo.photo?.let { mediaStoreProvider.isFileExist(it) } ?: false
                        }
                    )
                }
            }

            return@combineLatest data
        }
    }

    /**
     * Emits the number of existing photo files paired with the required view count. For example, 3
     * rows with 2 files still on disk and 5 views gives (2, 5). An empty table gives 0.
     */
    override fun getPhotoObservable(): Observable<Pair<Int, Int>> {
        return Observable.combineLatest(
            candidatePhotoDao.getAllPhotoObservable(),
            candidateSource.photoViewsCountObservable
        ) { photos, photoViewsCount ->
            if (photos.isNotEmpty()) {
                return@combineLatest photos.count { photo -> photo.photo?.let { mediaStoreProvider.isFileExist(it) } ?: false } to photoViewsCount
            } else {
                return@combineLatest 0 to photoViewsCount
            }
        }
    }

    override fun setCandidateStartedWork(value: Boolean) {
        appPreference.candidateStartedWork = value
    }

    /** Keeps the created candidate's remote id and token with the local driver and car. */
    private fun sendCandidateResult(candidateData: CandidateData, response: DataResponse<NewCandidateResponse>): Pair<Int, String> {
        // The new row links the remote id and token to the local driver and car ids, and
        // `candidateState` then picks it up as the last row.
        val state = response.data.toCandidateState()
        candidateDao.insert(
            CandidateEntity(
                remoteId = state.remoteId,
                token = state.token,
                state = state.status.status,
                driverId = candidateData.driverId,
                carId = candidateData.carId
            )
        )
        return state.remoteId to state.token
    }

    private fun sendPhotoToServer(token: String, photoEntity: CandidatePhotoEntity, sendPhoto: Uri): Completable {
        // The row is marked SENT only after the upload completes, and the temporary copy is
        // removed after that update.
        return candidateSource.sendPhotoInspection(token, CandidatePhoto(sendPhoto, photoEntity.remoteId))
            .andThen(Completable.fromAction {
                candidatePhotoDao.update(photoEntity.copy(status = CandidatePhotoStatus.SENT.name))
            })
            .andThen(removeSendPhoto(sendPhoto))
    }

    private fun onPhotoSendError(photoEntity: CandidatePhotoEntity, error: Throwable) {
        // Marks only this row as ERROR, which `combineCandidateState` then counts in
        // `errorPhotoCount`.
        candidatePhotoDao.update(photoEntity.copy(status = CandidatePhotoStatus.ERROR.name))
    }
}

/** The stored candidate (the last row; none gives the empty state) with its photos' counts. */
private fun combineCandidateState(
    candidates: List<CandidateEntity>,
    photos: List<CandidatePhotoEntity>,
    photoViewsCount: Int
): CandidateState {
    // A waiting photo is counted only when its Uri is set; error photos are counted whether or not
    // a Uri exists.
    val waitingPhotoCount = photos.count { it.status == CandidatePhotoStatus.WAITING_PHOTO.name && it.photo != null }
    val errorPhotoCount = photos.count { it.status == CandidatePhotoStatus.ERROR.name }
    return candidates.lastOrNull()?.toCandidateState(waitingPhotoCount, errorPhotoCount) ?: CandidateState()
}

/** The service's answer with the photo counts that only the device knows. */
private fun mergeCandidateState(state: CandidateState, newState: CandidateState): CandidateState =
    newState.copy(waitingPhotoCount = state.waitingPhotoCount, errorPhotoCount = state.errorPhotoCount)
