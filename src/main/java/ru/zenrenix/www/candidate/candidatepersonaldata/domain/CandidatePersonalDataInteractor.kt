/*
 * Declares the personal-data screen operations over CandidatePersonalDataState: validating input,
 * loading and saving, fetching cities and routing onward.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.domain

import io.reactivex.Completable
import io.reactivex.Single

import ru.zenrenix.www.core.domain.Interactor

internal interface CandidatePersonalDataInteractor : Interactor<CandidatePersonalDataState> {

    /**
     * routeToNext has a default but sits mid-list, so callers omitting it must name the later
     * arguments.
     */
    fun checkCorrectPersonalData(
        name: String,
        address: String,
        city: String,
        birthdate: String,
        phone: String,
        email: String,
        isMale: Boolean,
        routeToNext: Boolean = false,
        inn: String,
        insuranceNumber: String,
    )

    fun getPersonalData(): Single<CandidatePersonalData>

    fun savePersonalData(): Completable

    fun getCityList()

    fun routeToNextStep()
}
