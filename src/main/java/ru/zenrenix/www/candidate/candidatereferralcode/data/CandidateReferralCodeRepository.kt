package ru.zenrenix.www.candidate.candidatereferralcode.data

import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralSystemSettings

interface CandidateReferralCodeRepository {
    /** The pair (driverId, code accepted). */
    fun checkReferralCode(driverId: Long, referralCode: String): Single<Pair<Long, Boolean>>
    fun observeReferralSettings(): Observable<CandidateReferralSystemSettings>
    /** The pair (driverId, saved code or blank). */
    fun getReferralCode(): Single<Pair<Long, String>>
    fun isPartnersEnabled(): Boolean
}
