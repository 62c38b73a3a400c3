/*
 * Stores the passport in the candidate driver's database row and picks the next step from the
 * network source. Reads and saves run inside fromCallable and fromAction, so the DAO is touched
 * only on subscription, on the caller's scheduler; date checks and conversions go to
 * CandidateUtils.
 */
package ru.zenrenix.www.candidate.candidatepassport.data

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.candidatepassport.domain.CandidatePassport
import ru.zenrenix.www.candidate.candidatepassport.domain.Router
import ru.zenrenix.www.candidate.utils.CandidateUtils
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverDao

/** The passport is kept in the candidate driver's row; the steps after it follow the service's required fields. */
class CandidatePassportRepositoryImpl @Inject constructor(
    private val candidateDriverDao: CandidateDriverDao,
    private val candidateSource: CandidateNetworkSource
) : CandidatePassportRepository {

    override fun getPassportData(driverId: Long): Single<CandidatePassport> = Single.fromCallable {
        // With no stored passport, only the driver id is set and every other field keeps its
        // default; otherwise passDate text is rebuilt from unixPassDate.
        candidateDriverDao.getDriverPassport(driverId)?.let {
            CandidatePassport(driverId, it.passNumber, it.unixPassDate, it.passIssue, CandidateUtils.getDateStrFromUnix(it.unixPassDate))
        } ?: CandidatePassport(id = driverId)
    }

    override fun savePassportData(passport: CandidatePassport, driverId: Long): Completable = Completable.fromAction {
        // The whole driver row is read and written back with only the three passport fields
        // changed; the passDate text itself is never stored.
        candidateDriverDao.update(
            candidateDriverDao.getDriver(driverId)
                .copy(passNumber = passport.passNumber, unixPassDate = passport.unixPassDate, passIssue = passport.passIssue)
        )
    }

    override fun isCorrectDate(dateStringWithMask: String) = CandidateUtils.isCorrectDateFromMaskString(dateStringWithMask)

    override fun getUnixTimeOfDate(year: Int, month: Int, day: Int) = CandidateUtils.yearMonthDay2UnixTime(year, month, day)

    /** In the order of the personal data step: the licence, the driver's attributes, then the car. */
    override fun getNextStep(driverId: Long): Router = with(candidateSource.requiredFields) {
        when {
            // Any one of the three licence fields being required sends the driver to the licence
            // sheet, before attributes are considered.
            contains("driver_license") || contains("driver_license_type") || contains("driver_license_expire_date") ->
                Router.RouteToLicense(driverId)
            candidateSource.hasDriverAttributes -> Router.RouteToAttribute(driverId)
            else -> Router.RouteToCar(driverId)
        }
    }
}
