/*
 * Backs the candidate personal-data screen by reading and writing the candidate driver row through
 * CandidateDriverDao, and decides which form fields show and which step comes next. Visibility and
 * routing come from the required-field keys and the city list taken from CandidateNetworkSource
 * when the repository is built. Saving and loading run inside Single.fromCallable, so no database
 * work happens until the caller subscribes. A driverId above zero selects the existing row, while
 * zero or less means a new one.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.data

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single

import javax.inject.Inject

import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalData
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.Router
import ru.zenrenix.www.candidate.utils.CandidateUtils
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverEntity

internal class CandidatePersonalDataRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val candidateDriverDao: CandidateDriverDao,
    private val candidateDao: CandidateDao,
    private val candidateSource: CandidateNetworkSource,
) : CandidatePersonalDataRepository {

    /**
     * Read once at construction, and every visibility flag and route below tests keys against this
     * same collection.
     */
    private val requiredFields = candidateSource.requiredFields
    private val cityList = candidateSource.cities
    private val passportFlag
        get() = requiredFields.contains("passport")
    /**
     * True if any one of the three license keys is required, so a single license field is enough
     * to send the candidate to the license step.
     */
    private val licenseFlag
        get() =
            requiredFields.run {
                contains("driver_license") || contains("driver_license_type") || contains("driver_license_expire_date")
            }

    private val driverAttributesFlag get() = candidateSource.hasDriverAttributes
    override val phoneMask
        get() = context.getString(R.string.phone_mask)

    override fun isCorrectCity(city: String) = city in cityList

    /**
     * Checks run in a fixed order, so the earliest required step wins: with both "passport" and
     * "driver_license" required the route is RouteToPassport, and with no flag set it falls
     * through to RouteToCar.
     */
    override fun getNextStep(driverId: Long): Router {
        return when {
            passportFlag -> Router.RouteToPassport(driverId)
            licenseFlag -> Router.RouteToLicense(driverId)
            driverAttributesFlag -> Router.RouteToAttribute(driverId)
            else -> Router.RouteToCar(driverId)
        }
    }

    override val genderIsVisible: Boolean
        get() = requiredFields.contains("gender")

    override val addressIsVisible: Boolean
        get() = requiredFields.contains("address")

    override val birthdateIsVisible: Boolean
        get() = requiredFields.contains("birthday")

    override val cityIsVisible: Boolean
        get() = requiredFields.contains("city")

    override val innIsVisible: Boolean
        get() = requiredFields.contains("inn")

    override val insuranceNumberVisible: Boolean
        get() = requiredFields.contains("insurance_number")

    override val emailIsVisible: Boolean
        get() = requiredFields.contains("email")

    // Strips the input mask characters from the phone number
    private fun getPhoneFromFormatted(phone: String): String {
        // Digits and a leading plus survive, so "+7 (912) 345-67-89" becomes "+79123456789";
        // underscores left by unfilled mask slots are dropped too.
        return phone
            .replace("-", "")
            .replace("(", "")
            .replace(")", "")
            .replace("_", "")
            .replace(" ", "")
    }

    override fun savePersonalData(
        driverId: Long,
        name: String,
        address: String,
        city: String,
        phone: String,
        email: String,
        unixTime: Int,
        isMale: Boolean,
        inn: String,
        insuranceNumber: String,
    ): Single<Long> {
        return Single.fromCallable {
            var id = driverId
            val newPhone = getPhoneFromFormatted(phone)
            val gender = getGenderStr(isMale)
            // Only used on the insert branch; the update branch rebuilds the row from the stored
            // entity instead.
            val newDriver = CandidateDriverEntity(
                id = driverId,
                address = address,
                phone = newPhone,
                city = city,
                unixBirthdate = unixTime,
                name = name,
                gender = gender,
                inn = inn,
                insuranceNumber = insuranceNumber,
                email = email,
            )

            if (driverId > 0) {
                val oldDriver = candidateDriverDao.getDriver(driverId)
                // Copying the stored entity keeps any columns this form does not edit, while every
                // form field is overwritten with the new values.
                candidateDriverDao.update(
                    oldDriver.copy(
                        id = driverId,
                        address = address,
                        phone = getPhoneFromFormatted(phone),
                        city = city,
                        unixBirthdate = unixTime,
                        name = name,
                        gender = getGenderStr(isMale),
                        inn = inn,
                        insuranceNumber = insuranceNumber,
                        email = email,
                    )
                )
            } else {
                id = candidateDriverDao.insert(newDriver)
            }
            // Emits the given driverId on update, or the id returned by insert for a new row.
            id
        }
    }

    override fun getCityList() = cityList

    override fun getPersonalData(driverId: Long): Single<CandidatePersonalData> {
        return Single.fromCallable {
            // A positive id loads that specific row; otherwise the DAO's no-argument query picks
            // the row.
            val candidateDriver =
                if (driverId > 0) {
                    candidateDriverDao.getPersonalData(driverId)
                } else {
                    candidateDriverDao.getPersonalData()
                }
            if (candidateDriver == null) {
                // No stored candidate yet: create an empty one
                val id = candidateDriverDao.insert(CandidateDriverEntity())
                // Loading therefore writes to the database: the blank row's generated id is
                // returned, with every other field at its default.
                CandidatePersonalData(driverId = id)
            } else {
                val dateStr = getDateStr(candidateDriver.unixBirthdate)
                candidateDriver.toCandidatePersonalData(dateStr, isMale(candidateDriver.gender))
            }
        }
    }

    override fun getUnixTimeOfDate(year: Int, month: Int, day: Int) = CandidateUtils.yearMonthDay2UnixTime(year, month, day)

    private fun getDateStr(unixDate: Int) = CandidateUtils.getDateStrFromUnix(unixDate)

    private fun getGenderStr(checked: Boolean) =
        if (checked) {
            "male"
        } else {
            "female"
        }

    /**
     * Blank gender counts as male, matching the isMale default of true for a fresh row; any value
     * other than "male", including "female", yields false.
     */
    private fun isMale(gender: String) = gender == "male" || gender.isBlank()

    override fun isCorrectDate(dateStringWithMask: String) = CandidateUtils.isCorrectDateFromMaskString(dateStringWithMask)
}
