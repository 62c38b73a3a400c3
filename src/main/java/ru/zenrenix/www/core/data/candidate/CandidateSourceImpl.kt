/*
 * Turns the candidate table's list stream into one `CandidateState` per emission, built from the
 * last row of each list.
 */
package ru.zenrenix.www.core.data.candidate

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateState
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateStatus
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDao

class CandidateSourceImpl @Inject constructor(
    private val candidateDao: CandidateDao
) : CandidateSource {

    /**
     * For each emitted list, an empty list gives `CandidateState()`. Otherwise the last row's id,
     * token and rejection text are copied. Its state code is matched against
     * `CandidateStatus.status`, and a code carried by no enum value gives `CandidateStatus.None`.
     */
    override fun getCandidateStateObservable(): Observable<CandidateState> =
        candidateDao.getCandidateInfoListObservable().map { candidates ->
            candidates.lastOrNull()?.let { candidate ->
                CandidateState(
                    remoteId = candidate.remoteId,
                    status = CandidateStatus.values().firstOrNull { it.status == candidate.state } ?: CandidateStatus.None,
                    token = candidate.token,
                    rejectionText = candidate.rejectionReason
                )
            } ?: CandidateState()
        }
}
