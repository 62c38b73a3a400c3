package ru.zenrenix.www.candidate.candidatecondition.data

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.candidate.candidatecondition.domain.Router

interface CandidateConditionRepository {
    /** The condition text from the candidate settings; empty when they could not be loaded. */
    fun getConditionFromSettings(): Observable<Optional<String>>
    fun getNextStep(): Router
}
