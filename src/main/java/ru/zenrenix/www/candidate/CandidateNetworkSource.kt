/*
 * Contract for the candidate service source. Settings as last loaded are read synchronously as
 * properties, changes come as Observables, and requests return Rx Singles or Completables. Callers
 * such as CandidateCarRepositoryImpl read requiredFields, colors and the has flags directly, so
 * what they see depends on which settings have already been loaded.
 */
package ru.zenrenix.www.candidate

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.candidate.candidatemain.domain.CandidatePhoto
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartner
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralSystemSettings

/** The candidate's REST service: the worksheet's settings as last loaded, and the requests to it. */
interface CandidateNetworkSource {

    val photoViewsCountObservable: Observable<Int>

    fun setIsResumedPhotoSending(resume: Boolean)

    val isResumedPhotoSending: Observable<Boolean>

    fun createCandidate(newCandidate: NewCandidateSend): Single<DataResponse<NewCandidateResponse>>

    fun getSettings(): Single<CandidateSettingsResponse>

    fun getCandidateRemoteDataAsTimer(token: String, remoteCandidateId: String): Observable<DataResponse<NewCandidateResponse>>

    val conditionFromSettings: Observable<Optional<String>>

    /**
     * Plain lists rather than streams, so each read gives whatever attributes are loaded at that
     * moment.
     */
    val attributes: List<CandidateAttribute>

    val carAttributes: List<CandidateAttribute>

    val driverAttributes: List<CandidateAttribute>

    val maxPhotoSize: Float

    val cities: List<String>

    val colors: List<String>

    val carMarks: List<String>

    fun observeRequiredFields(): Observable<List<String>>

    val requiredFields: List<String>

    val hasDriverAttributes: Boolean

    val hasCarAttributes: Boolean

    val useReferralSystem: Boolean

    fun observeReferralSystemSettings(): Observable<CandidateReferralSystemSettings>

    val hasPhotoViews: Boolean

    val photoViewsCount: Int

    /**
     * Judges one card of the worksheet; driverFields and carFields list the worksheet keys that
     * belong to each card.
     */
    fun getCardIsDone(data: CandidateData, item: CandidateItem): CardState

    fun sendPhotoInspection(token: String, candidatePhoto: CandidatePhoto): Completable

    fun getCarModels(mark: String): Single<List<String>>

    /** Whether the service knows the referral code. */
    fun checkReferralCode(referralCode: String): Single<Boolean>

    fun setPartnerId(partnerId: Int)

    /**
     * Nullable, so callers must handle a partner that has not been set.
     */
    val partnerId: Int?

    /** The partners of the settings as last loaded. */
    val partners: List<CandidatePartner>
}
