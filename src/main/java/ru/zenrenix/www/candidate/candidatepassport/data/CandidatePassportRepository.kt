/*
 * Passport step's data access: loading and saving the passport per driver id, checking and
 * converting typed dates, and choosing the sheet that follows.
 */
package ru.zenrenix.www.candidate.candidatepassport.data

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.candidate.candidatepassport.domain.CandidatePassport
import ru.zenrenix.www.candidate.candidatepassport.domain.Router

interface CandidatePassportRepository {
    fun getPassportData(driverId: Long): Single<CandidatePassport>
    fun savePassportData(passport: CandidatePassport, driverId: Long): Completable
    fun isCorrectDate(dateStringWithMask: String): Boolean
    fun getUnixTimeOfDate(year: Int, month: Int, day: Int): Int
    fun getNextStep(driverId: Long): Router
}
