/*
 * Declares the passport step's contract: load and save passport data through Rx, validate typed
 * fields and merge them into state, and route to the next step.
 */
package ru.zenrenix.www.candidate.candidatepassport.domain

import io.reactivex.Completable
import io.reactivex.Single

import ru.zenrenix.www.core.domain.Interactor

interface CandidatePassportInteractor: Interactor<CandidatePassportState> {
    fun routeToNextStep()
    fun checkCorrectPassportData(passNumber: String, passDate: String, passIssue: String, routeToNext: Boolean = false)
    fun getPassportData(): Single<CandidatePassport>
    fun savePassportData(): Completable
}
