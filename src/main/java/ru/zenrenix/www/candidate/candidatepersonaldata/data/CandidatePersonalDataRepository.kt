package ru.zenrenix.www.candidate.candidatepersonaldata.data

import io.reactivex.Single
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalData
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.Router

/**
 * Internal like the personal data it carries.
 */
internal interface CandidatePersonalDataRepository {
    /** The phone input's mask, as the untouched field shows it. */
    val phoneMask: String
    val genderIsVisible: Boolean
    val addressIsVisible: Boolean
    val birthdateIsVisible: Boolean
    val cityIsVisible: Boolean
    val innIsVisible: Boolean
    val insuranceNumberVisible: Boolean
    val emailIsVisible: Boolean
    fun getCityList(): List<String>
    fun isCorrectCity(city: String): Boolean
    fun isCorrectDate(dateStringWithMask: String): Boolean
    fun getUnixTimeOfDate(year: Int, month: Int, day: Int): Int
    fun getPersonalData(driverId: Long): Single<CandidatePersonalData>
    /** Stores the data and gives the candidate driver's id. */
    fun savePersonalData(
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
    ): Single<Long>
    fun getNextStep(driverId: Long): Router
}
