/*
 * Holds whether a candidate's authorization succeeded; it starts false, and resetAuthorization
 * puts it back to false, which subscribers receive just like a received false.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.candidate.CandidateNetwork

class CandidateNetworkImpl @Inject constructor() : BaseNetwork(), CandidateNetwork {

    private val successAuthorizationSubject = NetworkSubject(false)

    override fun observeSuccessAuthorization(): Observable<Boolean> = successAuthorizationSubject.observeValue()

    override fun resetAuthorization() = successAuthorizationSubject.onClear()

    override fun receiveSuccessAuthorization(isSuccess: Boolean) = successAuthorizationSubject.onNext(isSuccess)
}
