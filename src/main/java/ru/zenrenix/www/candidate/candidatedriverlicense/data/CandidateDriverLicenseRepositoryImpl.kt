/*
 * Backs the licence screen with the candidate driver's database row and the service settings from
 * CandidateNetworkSource. A field shows only when the service lists it as required, the licence is
 * read from and written into the driver's row, and the next step depends on whether the service
 * has driver attributes.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.data

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.CandidateDriverLicense
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.Router
import ru.zenrenix.www.candidate.utils.CandidateUtils
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverDao

/** The categories of a driving licence, as the holder writes them (several separated by commas). */
private val LICENSE_CATEGORIES = listOf("A", "A1", "B", "B1", "BE", "C", "C1", "CE", "C1E", "D", "D1", "DE", "D1E", "M", "Tm", "Tb")

/** The licence is kept in the candidate driver's row; its fields show as the service requires them. */
class CandidateDriverLicenseRepositoryImpl @Inject constructor(
    private val candidateDriverDao: CandidateDriverDao,
    private val candidateSource: CandidateNetworkSource
) : CandidateDriverLicenseRepository {

    // Each visibility check looks for the field's key in requiredFields, so a field the service
    // doesn't require stays hidden.
    override fun getLicenseNumberIsVisible() = "driver_license" in candidateSource.requiredFields

    override fun getLicenseExpireDateIsVisible() = "driver_license_expire_date" in candidateSource.requiredFields

    override fun getCategoryIsVisible() = "driver_license_type" in candidateSource.requiredFields

    override fun getCategoryList() = LICENSE_CATEGORIES

    override fun getDriverLicense(driverId: Long): Single<CandidateDriverLicense> = Single.fromCallable {
        // Without a stored licence, the screen starts from an empty licence for this driver, with
        // expiry 0 and empty texts.
        candidateDriverDao.getDriverLicense(driverId)?.let {
            CandidateDriverLicense(driverId, it.driverLicense, CandidateUtils.getDateStrFromUnix(it.unixDriverLicenseExpireDate),
                it.unixDriverLicenseExpireDate, it.driverLicenseType)
        } ?: CandidateDriverLicense(candidateDriverId = driverId)
    }

    override fun saveDriverLicense(license: CandidateDriverLicense, driverId: Long): Completable = Completable.fromAction {
        // Reads the whole driver row and writes it back with only the three licence fields
        // changed. The row is chosen by the driverId argument, not by the licence's
        // candidateDriverId.
        candidateDriverDao.update(
            candidateDriverDao.getDriver(driverId).copy(driverLicense = license.licenseNumber, driverLicenseType = license.category,
                unixDriverLicenseExpireDate = license.unixLicenseExpireDate)
        )
    }

    override fun isCorrectDate(dateStringWithMask: String) = CandidateUtils.isCorrectDateFromMaskString(dateStringWithMask)

    // Each comma-separated part, once trimmed, must be a listed category, with case kept. So B,
    // C1E passes, b or B,X fails, and an empty string fails because its one part is empty.
    override fun isCorrectCategory(category: String) = category.split(",").all { it.trim() in LICENSE_CATEGORIES }

    override fun getUnixTimeOfDate(year: Int, month: Int, day: Int) = CandidateUtils.yearMonthDay2UnixTime(year, month, day)

    // With driver attributes the attribute sheet comes next, else the car sheet; both routes carry
    // the driver id.
    override fun getNextStep(driverId: Long): Router =
        if (candidateSource.hasDriverAttributes) Router.RouteToAttribute(driverId) else Router.RouteToCar(driverId)
}
