/*
 * Contract for the driver-license step: load license data, validate and store input, save it, and
 * move to the next route.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.domain

import io.reactivex.Completable
import io.reactivex.Single

import ru.zenrenix.www.core.domain.Interactor

interface CandidateDriverLicenseInteractor: Interactor<CandidateDriverLicenseState> {
    fun getDriverLicense(): Single<CandidateDriverLicense>
    fun checkCorrectDriverLicense(licenseNumber: String, licenseExpireDate: String, category: String, routeToNext: Boolean = false)
    fun saveDriverLicense(): Completable
    fun routeToNextStep()
}
