/*
 * Keeps the referral-code screen state and fills it from repository results: it loads a saved
 * code, checks a typed code and streams referral settings. Each Rx chain writes to the shared
 * state in doOnSuccess or doOnNext, so the state changes only once a caller subscribes. driverId
 * starts at 0 and is filled by getReferralCode or by a successful check, and checkReferralCode
 * sends whatever value is stored at that moment.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.candidate.candidatereferralcode.data.CandidateReferralCodeRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import javax.inject.Inject

/**
 * Модель данных
 */
class CandidateReferralCodeModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CandidateReferralCodeRepository
) : BaseModel<CandidateReferralCodeState>(CandidateReferralCodeState(), schedulers),
    CandidateReferralCodeInteractor {

    /**
     * The pair holds the driver id returned by the repository and whether that driver has the
     * code.
     */
    override fun checkReferralCode(referralCode: String): Single<Pair<Long, Boolean>> =
        repository.checkReferralCode(getState().driverId, referralCode)
            .ioToMain()
            .doOnSuccess { pair ->
                val driverId = pair.first
                val hasCode = pair.second

                // isLoaded follows hasCode, so a rejected code gives isCorrectCode false,
                // isIncorrectCode true and isLoaded false.
                updateState { s ->
                    s.copy(
                        isCorrectCode = hasCode,
                        isIncorrectCode = !hasCode,
                        isLoaded = hasCode
                    )
                }

                // Only an accepted code stores the code, the driver id and the route to the
                // worksheet, so a rejected one leaves the earlier referralCode in place.
                if (hasCode) {
                    updateState { s ->
                        s.copy(
                            referralCode = referralCode,
                            driverId = driverId,
                            router = Router.CandidateWorksheet(driverId),
                            isEnabledNextButton = true
                        )
                    }
                }
            }
            .doOnSubscribe {
                // Runs before the request, so the flags and the next button from the previous
                // check are cleared each time.
                clearState()
            }
            .doOnError {
                // clearState does not reset this flag.
                updateState { s -> s.copy(isErrorConnection = true) }
            }

    /**
     * Settings reach the caller only through the state, because the Completable drops each emitted
     * value.
     */
    override fun observeReferralSystemSettings(): Completable =
        repository.observeReferralSettings()
            .observeOn(schedulers.main())
            .doOnNext { settings ->
                updateState { s -> s.copy(referralSettings = settings) }
            }
            .ignoreElements()

    /**
     * Keeps referralCode, driverId, router, settings and isErrorConnection.
     */
    override fun clearState() =
        updateState { s -> s.copy(isCorrectCode = false, isIncorrectCode = false, isLoaded = false, isEnabledNextButton = false) }

    override fun getReferralCode(): Single<Pair<Long, String>> =
        repository.getReferralCode()
            .ioToMain(schedulers)
            .doOnSuccess { pair ->
                val driverId = pair.first
                val referralCode = pair.second

                // Stored even when no code is saved, so a later check sends the right driver id.
                updateState { s -> s.copy(driverId = driverId) }

                // A non-blank saved code counts as already correct without calling the check.
                if (referralCode.isNotBlank()) {
                    updateState { s ->
                        s.copy(
                            referralCode = referralCode,
                            driverId = driverId,
                            isCorrectCode = true,
                            isLoaded = true,
                            isEnabledNextButton = true
                        )
                    }
                }
            }

    override fun getIsLoaded(): Boolean = getState().isLoaded

    /**
     * If the stored code is "ABC" and the text is "ABCD", isLoaded becomes false and the button is
     * enabled. Empty text disables the button.
     */
    override fun onEditText(text: String) {
        if (text != getState().referralCode)
            updateState { s -> s.copy(isLoaded = false) }
        updateState { s -> s.copy(isEnabledNextButton = text.isNotBlank()) }
    }

    override fun getDriverId(): Long = getState().driverId

    override fun isPartnersEnabled(): Boolean = repository.isPartnersEnabled()

}
