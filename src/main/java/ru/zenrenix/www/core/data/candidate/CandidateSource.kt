package ru.zenrenix.www.core.data.candidate

import io.reactivex.Observable
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateState

/** The worksheet of a driver candidate who registers through the app. */
interface CandidateSource {

    /** The worksheet's state as last stored; the empty state while there is none. */
    fun getCandidateStateObservable(): Observable<CandidateState>
}
