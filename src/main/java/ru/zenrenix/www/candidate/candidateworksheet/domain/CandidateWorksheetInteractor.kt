package ru.zenrenix.www.candidate.candidateworksheet.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

/** The worksheet's cards: what is filled, its sending to the service and the service's answer. */
interface CandidateWorksheetInteractor : Interactor<CandidateWorksheetState> {
    fun observeCandidateData(): Completable
    fun observeCandidateStatus(): Completable
    fun sendCandidate(): Completable
    fun onDriverCardClick()
    fun onCarCardClick()
    fun onPhotoCardClick()
}
