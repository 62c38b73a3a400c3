/*
 * Reacts to authorization results from the candidate network layer on the io scheduler. Each
 * emitted value is logged. Only a true result changes anything: it marks the suspended candidate
 * as stopped in the database and then records the successful authorization in preferences. The
 * subscription starts in onCreate and is released through disposeOnDestroy.
 */
package ru.zenrenix.www.core.presentation.controller.candidate

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDao
import ru.zenrenix.www.core.data.network.candidate.CandidateNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

class CandidateController @Inject constructor(
    private val candidateDao: CandidateDao,
    private val candidateNetwork: CandidateNetwork,
    private val appPreference: AppPreference
) :
    BaseSimpleController() {

    override fun onCreate() {
        disposeOnDestroy(
            candidateNetwork.observeSuccessAuthorization()
                .observeOn(Schedulers.io())
                .subscribeBy(
                    onError = LogUtils::error,
                    onNext = {
                        LogUtils.debug("receiveSuccessAuthorization observeSuccessAuthorization $it")
                        if (it) {
                            // The database update runs before the preference flag is set, so the
                            // flag is only written after setSuspendCandidate returns.
                            candidateDao.setSuspendCandidate("stopped")
                            appPreference.setSuccessAuthorization(true)
                        }
                    }
                )
        )
    }
}
