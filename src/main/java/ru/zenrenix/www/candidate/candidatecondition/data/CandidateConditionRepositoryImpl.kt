package ru.zenrenix.www.candidate.candidatecondition.data

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.candidatecondition.domain.Router

class CandidateConditionRepositoryImpl @Inject constructor(
    private val networkSource: CandidateNetworkSource
) : CandidateConditionRepository {

    /**
     * Loads the settings, which hand their condition (or an empty one on failure) to
     * conditionFromSettings; the first value completes the stream.
     */
    override fun getConditionFromSettings(): Observable<Optional<String>> =
        networkSource.conditionFromSettings
            .mergeWith(networkSource.getSettings().ignoreElement().onErrorComplete())
            .take(1)

    /** The referral code first where the service uses it, then the partners where it has any. */
    override fun getNextStep(): Router = when {
        networkSource.useReferralSystem -> Router.RouteToReferralCode
        networkSource.partners.isNotEmpty() -> Router.RouteToPartners
        else -> Router.RouteToWorksheet
    }
}
