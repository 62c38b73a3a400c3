/*
 * Fetches the condition into state and decides which screen follows the condition screen.
 */
package ru.zenrenix.www.candidate.candidatecondition.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface CandidateConditionInteractor : Interactor<CandidateConditionState> {
    fun getRemoteCondition(): Completable
    fun getNextStep(): Router
}
