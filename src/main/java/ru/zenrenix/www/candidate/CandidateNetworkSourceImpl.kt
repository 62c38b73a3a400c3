/*
 * Caches candidate form settings fetched from a remote API and offers them both as streams and as
 * current snapshot values. getSettings chains the colors, marks, attributes and settings requests.
 * Each successful step pushes its result into a subject, and the synchronous getters read the
 * latest value from those subjects. Until getSettings succeeds, those getters return the subjects'
 * defaults. The class also wraps one-off calls for creating and polling a candidate, uploading an
 * inspection photo, listing car models and checking a referral code. It also holds a partner id
 * and a resume-photo-sending flag that callers set.
 */
package ru.zenrenix.www.candidate

import android.util.Base64

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.HttpException
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.Optional

import javax.inject.Inject

import dagger.hilt.android.scopes.ActivityRetainedScoped

import ru.zenrenix.www.candidate.candidatemain.data.toCandidateMapValues
import ru.zenrenix.www.candidate.candidatemain.domain.CandidatePhoto
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartner
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralSystemSettings

/**
 * Hilt keeps one instance per activity-retained scope, so the cached subject values survive
 * configuration changes within that scope.
 */
@ActivityRetainedScoped
class CandidateNetworkSourceImpl @Inject constructor(
    private val networkApi: CandidateNetworkApi
) : CandidateNetworkSource {
    /**
     * Builds the driver and car lists from the full attribute list, in its order. Each attribute
     * kept must carry the matching scope and have an entry with the same id in the raw settings;
     * that entry is copied with the full list's record. For example, an attribute scoped both
     * "driver" and "car" lands in both lists. An attribute with no raw entry is dropped. If ids
     * repeat in the raw settings, the first entry wins. Missing referral settings become a default
     * instance.
     */
    private fun mergeSettings(
        allAttributes: List<CandidateAttribute>,
        rawSettings: CandidateRawSettings
    ): DataResponse<CandidateSettingsResponse> {
        val driverAttributes = allAttributes.filter {
            it.attributeRecord.scopes.contains("driver")
        }.mapNotNull {
            rawSettings.attributes
                .firstOrNull { candidateData -> candidateData.id == it.id }
                ?.copy(attributeRecord = it.attributeRecord)
        }

        val carAttributes = allAttributes.filter {
            it.attributeRecord.scopes.contains("car")
        }.mapNotNull {
            rawSettings.attributes
                .firstOrNull { candidateData -> candidateData.id == it.id }
                ?.copy(attributeRecord = it.attributeRecord)
        }

        val candidateSettings = CandidateSettingsResponse(
            driverAttributes,
            carAttributes,
            commonAttributes = rawSettings.commonSettings.attributes,
            requiredFields = rawSettings.commonSettings.requiredFields,
            cities = rawSettings.commonSettings.cities,
            condition = rawSettings.commonSettings.condition,
            maxSizeForPhoto = rawSettings.commonSettings.maxSizeForPhoto,
            hasDriverSettings = rawSettings.commonSettings.hasDriverSettings,
            hasCarSettings = rawSettings.commonSettings.hasCarSettings,
            referralSystemSettings = rawSettings.commonSettings.referralSystemSettings
                ?: CandidateReferralSystemSettings(),
            hasPhotoViews = rawSettings.commonSettings.hasPhotoViews,
            views = rawSettings.commonSettings.views
        )

        return DataResponse(candidateSettings)
    }

    /**
     * Publishes a merged settings response into every cached subject. The city list takes each
     * city's default value and skips cities without one. The photo view total is stored as a count
     * of views, not the views themselves.
     */
    private fun storeAttributes(
        allAttributes: List<CandidateAttribute>,
        candidateSettings: CandidateSettingsResponse
    ) {
        val cities = candidateSettings.cities.mapNotNull {
            it.attributeRecord.defaultValue
        }

        cityListSubject.onNext(cities)
        // manualSubject does not replay, so only subscribers already attached receive this
        // condition.
        manualSubject.onNext(Optional.ofNullable(candidateSettings.condition))
        hasDriverAttributesSubject.onNext(candidateSettings.hasDriverSettings)
        hasCarAttributesSubject.onNext(candidateSettings.hasCarSettings)
        requiredFieldsSubject.onNext(candidateSettings.requiredFields)
        // Filters the already-merged lists against the full attribute list a second time,
        // replacing the record of each matching attribute.
        fillDriverAndCarAttributes(
            allAttributes,
            candidateSettings.driverSettings,
            candidateSettings.carSettings
        )
        commonAttributesSubject.onNext(candidateSettings.commonAttributes)
        referralSystemSettingsSubject.onNext(candidateSettings.referralSystemSettings)
        useReferralSystemSubject.onNext(candidateSettings.referralSystemSettings.isUsedReferralSystem)
        hasPhotoViewsSubject.onNext(candidateSettings.hasPhotoViews)
        maxPhotoSizeSubject.onNext(candidateSettings.maxSizeForPhoto)
        photoViewsSubject.onNext(candidateSettings.views.count())
    }

    /**
     * Built on a BehaviorSubject, so a new subscriber gets the latest count at once, starting from
     * 0. hide() stops callers from casting back to the subject and pushing values.
     */
    override val photoViewsCountObservable: Observable<Int>
        get() = photoViewsSubject.hide()

    private val carColorsSubject = BehaviorSubject.createDefault(emptyList<String>())
    private val carMarksSubject = BehaviorSubject.createDefault(emptyList<String>())
    private val requiredFieldsSubject = BehaviorSubject.createDefault(emptyList<String>())
    private val cityListSubject = BehaviorSubject.createDefault(emptyList<String>())
    /**
     * Has no initial value and no replay. Besides the condition from settings, it receives an
     * empty Optional when a settings or colors request fails.
     */
    private val manualSubject = PublishSubject.create<Optional<String>>()
    private val phoneSubject = BehaviorSubject.createDefault("")
    private val referralSystemSettingsSubject =
        BehaviorSubject.createDefault(CandidateReferralSystemSettings())

    private val carAttributesSubject =
        BehaviorSubject.createDefault(emptyList<CandidateAttribute>())
    private val driverAttributesSubject =
        BehaviorSubject.createDefault(emptyList<CandidateAttribute>())
    private val commonAttributesSubject =
        BehaviorSubject.createDefault(emptyList<CandidateAttribute>())

    private val hasDriverAttributesSubject = BehaviorSubject.createDefault(false)
    private val hasCarAttributesSubject = BehaviorSubject.createDefault(false)
    private val hasPhotoViewsSubject = BehaviorSubject.createDefault(false)
    private val photoViewsSubject = BehaviorSubject.createDefault(0)
    private val maxPhotoSizeSubject = BehaviorSubject.createDefault(1f)
    private val useReferralSystemSubject = BehaviorSubject.createDefault(false)
    private val isResumePhotoSendingSubject = BehaviorSubject.createDefault(false)
    /**
     * Has no default, so partnerId reads null until setPartnerId is called.
     */
    private val partnerIdSubject = BehaviorSubject.create<Int>()
    private val partnersSubject = BehaviorSubject.createDefault(emptyList<CandidatePartner>())

    override fun setIsResumedPhotoSending(resume: Boolean) {
        isResumePhotoSendingSubject.onNext(resume)
    }

    override val isResumedPhotoSending: Observable<Boolean>
        get() = isResumePhotoSendingSubject.hide()

    override fun createCandidate(newCandidate: NewCandidateSend): Single<DataResponse<NewCandidateResponse>> =
        networkApi.createCandidate(Data(newCandidate))

    /**
     * Runs the requests one after another: colors, then marks, then attributes with settings. A
     * colors failure sends an empty condition and fails the whole Single. A marks failure does not
     * stop the chain.
     */
    override fun getSettings(): Single<CandidateSettingsResponse> {
        return networkApi.getColors()
            .map { it.colorNames() }
            .doOnSuccess(carColorsSubject::onNext)
            .doOnError { manualSubject.onNext(Optional.empty()) }
            .flatMap {
                // On failure this resumes with an empty list but never calls handleMarks, so
                // carMarks keeps its previous value.
                networkApi.getMarks()
                    .map { it.markNames() }
                    .doOnSuccess { handleMarks(it) }
                    .onErrorResumeNext { Single.just(emptyList()) }
            }
            .flatMap { getSettingsAndAttributes() }
    }

    /**
     * Stores the partner list before merging. Cached subjects change only when both the attributes
     * and settings requests succeed. Any failure in this part emits an empty condition and passes
     * the error on.
     */
    private fun getSettingsAndAttributes(): Single<CandidateSettingsResponse> =
        networkApi.getAttributes()
            .flatMap { allAttributes ->
                networkApi.getSettings()
                    .doOnSuccess { raw -> partnersSubject.onNext(raw.commonSettings.partners.map { CandidatePartner(it.id, it.name) }) }
                    .map { mergeSettings(allAttributes.data, it) }
                    .doOnSuccess { storeAttributes(allAttributes.data, it.data) }
            }.flatMap { Single.just(it.data) }
            .doOnError {
                manualSubject.onNext(Optional.empty())
            }

    override fun getCandidateRemoteDataAsTimer(token: String, remoteCandidateId: String): Observable<DataResponse<NewCandidateResponse>> =
        networkApi.getCandidate(token, remoteCandidateId)

    /**
     * Returned without hide(), unlike the other streams.
     */
    override val conditionFromSettings: Observable<Optional<String>>
        get() = manualSubject

    override val attributes: List<CandidateAttribute>
        get() = commonAttributesSubject.value ?: emptyList()

    override val carAttributes: List<CandidateAttribute>
        get() = carAttributesSubject.value ?: emptyList()

    override val driverAttributes: List<CandidateAttribute>
        get() = driverAttributesSubject.value ?: emptyList()

    override val maxPhotoSize: Float
        get() = maxPhotoSizeSubject.value ?: 0f

    override val cities: List<String>
        get() = cityListSubject.value ?: emptyList()

    override val colors: List<String>
        get() = carColorsSubject.value ?: emptyList()

    override val carMarks: List<String>
        get() = carMarksSubject.value ?: emptyList()

    override fun observeRequiredFields(): Observable<List<String>> {
        return requiredFieldsSubject.hide()
    }

    override val requiredFields: List<String>
        get() = requiredFieldsSubject.value ?: emptyList()

    override val hasDriverAttributes: Boolean
        get() = hasDriverAttributesSubject.value ?: false

    override val hasCarAttributes: Boolean
        get() = hasCarAttributesSubject.value ?: false

    override val useReferralSystem: Boolean
        get() = useReferralSystemSubject.value ?: false

    /**
     * Consecutive settings that are equal by equals are delivered once, so reloading unchanged
     * settings does not re-notify subscribers.
     */
    override fun observeReferralSystemSettings(): Observable<CandidateReferralSystemSettings> =
        referralSystemSettingsSubject.distinctUntilChanged()

    override val hasPhotoViews: Boolean
        get() = hasPhotoViewsSubject.value ?: false

    override val photoViewsCount: Int
        get() = photoViewsSubject.value ?: 0

    // Оставляет атрибуты нужной области и подставляет в них описание из общего списка
    private fun fillDriverAndCarAttributes(
        allAttributes: List<CandidateAttribute>,
        driverAttributes: List<CandidateAttribute>,
        carAttributes: List<CandidateAttribute>
    ) {
        // Keeps only attributes present in both the full list and the given scope list, and
        // refreshes their records from the full list.
        val newDriverAttributes = allAttributes.filter { attribute ->
            attribute.attributeRecord.scopes
                .contains("driver")
        }.mapNotNull { attribute ->
            driverAttributes
                .firstOrNull { candidateData -> candidateData.id == attribute.id }
                ?.copy(
                    attributeRecord = attribute.attributeRecord
                )
        }
        val newCarAttributes = allAttributes.filter { attribute ->
            attribute.attributeRecord.scopes
                .contains("car")
        }.mapNotNull { attribute ->
            carAttributes
                .firstOrNull { candidateData -> candidateData.id == attribute.id }
                ?.copy(
                    attributeRecord = attribute.attributeRecord
                )
        }
        carAttributesSubject.onNext(newCarAttributes)
        driverAttributesSubject.onNext(newDriverAttributes)
    }

    /**
     * Reports completion for one card. The candidate card's paths are driverFields for Driver and
     * carFields for any other item, limited to those in requiredFields. For example, with three
     * such paths: none blank gives CardDone, all three blank gives EmptyState, and one blank gives
     * CardWarning. If no path is required, the card counts as done.
     */
    override fun getCardIsDone(data: CandidateData, item: CandidateItem): CardState {
        // The subject starts with an empty list, so this holds once the subject exists.
        val requiredFields = checkNotNull(requiredFieldsSubject.value)
        val candidateMap = requiredFields.toCandidateMapValues(data)

        val patchList = (when (item) {
            CandidateItem.Driver -> {
                driverFields
            }
            else -> {
                carFields
            }
        }).filter { patch ->
            requiredFields.any {
                it == patch
            }
        }

        // A path missing from the candidate map counts as empty, the same as a blank value.
        val patchEmptyValues = patchList.filter { path ->
            candidateMap[path].isNullOrBlank()
        }

        return when {
            // если нет пустых моментов, то готово
            patchEmptyValues.isEmpty() -> CardState.CardDone
            // если пусты все обязательные поля карточки
            patchList.size == patchEmptyValues.size -> CardState.EmptyState
            // иначе часть полей заполнена
            else -> CardState.CardWarning
        }
    }

    /**
     * The file is read and Base64 encoded when this method is called, not on subscription. The
     * whole photo is held in memory. A null path throws IllegalArgumentException here.
     * Base64.DEFAULT inserts line breaks into the encoded text.
     */
    override fun sendPhotoInspection(token: String, candidatePhoto: CandidatePhoto): Completable =
        networkApi.sendPhotoInspection(
            token, DataResponse(
                CandidatePhotoSend(
                    CandidateSendAttributes(
                        Base64.encodeToString(
                            File(requireNotNull(candidatePhoto.sendPhoto.path)).readBytes(),
                            Base64.DEFAULT
                        )
                    ),
                    CandidateSendRelationShips(
                        Data(
                            CandidateSendRelationShipsPhotoView(
                                candidatePhoto.remotePhotoViewId
                            )
                        )
                    )
                )
            )
        )

    override fun getCarModels(mark: String): Single<List<String>> =
        networkApi.getCarModels(mark).map { it.modelNames() }

    override fun checkReferralCode(referralCode: String): Single<Boolean> =
        networkApi.checkReferralCode(referralCode).map { response ->
            // Only "not found" refuses the code; any other failure is the service's error.
            if (!response.isSuccessful && response.code() != 404) throw HttpException(response)
            // For example, 200 gives true, 404 gives false, and 500 fails the Single with an
            // HttpException.
            response.isSuccessful
        }

    override fun setPartnerId(partnerId: Int) {
        partnerIdSubject.onNext(partnerId)
    }

    override val partnerId: Int?
        get() = partnerIdSubject.value

    override val partners: List<CandidatePartner>
        get() = partnersSubject.value ?: emptyList()

    private fun handleMarks(marks: List<String>) {
        carMarksSubject.onNext(marks)
    }

    /**
     * Takes the text of the first model in each entry and skips entries with no models or no text.
     */
    private fun CandidateRawDataListResponse.modelNames(): List<String> =
        data.mapNotNull { it.models.data.firstOrNull()?.attributeRecord?.text }

    private fun CandidateRawDataListResponse.markNames() =
        data.map { it.attributeRecord.displayName }

    private fun CandidateRawDataListResponse.colorNames(): List<String> =
        data.map { it.attributeRecord.name }
}
