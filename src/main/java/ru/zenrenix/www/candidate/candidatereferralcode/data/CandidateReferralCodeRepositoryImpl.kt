/*
 * Checks referral codes with the service, keeps an accepted one on the locally stored candidate
 * driver, and reads that code back.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.data

import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralSystemSettings
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverEntity

class CandidateReferralCodeRepositoryImpl @Inject constructor(
    private val candidateSource: CandidateNetworkSource,
    private val candidateDriverDao: CandidateDriverDao
) : CandidateReferralCodeRepository {

    /** An accepted code is kept with the candidate's driver, who is stored first when new. */
    override fun checkReferralCode(driverId: Long, referralCode: String): Single<Pair<Long, Boolean>> =
        candidateSource.checkReferralCode(referralCode).map { isAccepted ->
            if (!isAccepted) return@map driverId to false
            // An id above zero names a stored driver whose row gets the code. Zero or less stores
            // a new driver and returns the id the insert gives, e.g. (0, code) accepted becomes
            // (new id, true).
            val id = if (driverId > 0) {
                candidateDriverDao.update(candidateDriverDao.getDriver(driverId).copy(referralCode = referralCode))
                driverId
            } else {
                candidateDriverDao.insert(CandidateDriverEntity(referralCode = referralCode))
            }
            id to true
        }

    override fun observeReferralSettings(): Observable<CandidateReferralSystemSettings> =
        candidateSource.observeReferralSystemSettings()

    /** The last stored driver's id and code; none stored gives (0, ""). */
    override fun getReferralCode(): Single<Pair<Long, String>> =
        candidateDriverDao.getDriverListObservable().firstOrError()
            .map { drivers -> drivers.lastOrNull()?.let { it.id to it.referralCode } ?: (0L to "") }

    /**
     * Partners are on when the source lists any.
     */
    override fun isPartnersEnabled(): Boolean = candidateSource.partners.isNotEmpty()
}
