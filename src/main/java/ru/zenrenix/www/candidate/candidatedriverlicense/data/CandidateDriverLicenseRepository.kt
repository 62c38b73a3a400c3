/*
 * Gathers what the licence screen needs from settings and storage: field visibility and category
 * choices, loading and saving the licence per driver id, checks and conversion of typed values,
 * and the sheet that follows.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.data

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.CandidateDriverLicense
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.Router

interface CandidateDriverLicenseRepository {
    fun getLicenseNumberIsVisible(): Boolean
    fun getLicenseExpireDateIsVisible(): Boolean
    fun getCategoryIsVisible(): Boolean
    fun getCategoryList(): List<String>
    fun getDriverLicense(driverId: Long): Single<CandidateDriverLicense>
    fun saveDriverLicense(license: CandidateDriverLicense, driverId: Long): Completable
    fun isCorrectDate(dateStringWithMask: String): Boolean
    fun isCorrectCategory(category: String): Boolean
    fun getUnixTimeOfDate(year: Int, month: Int, day: Int): Int
    fun getNextStep(driverId: Long): Router
}
