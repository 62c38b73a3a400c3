/*
 * Validates and holds a candidate's personal data form and decides when to move on.
 * getPersonalData loads the record by the injected driver id and stores it in the state, together
 * with visibility flags from the repository. Later saving and routing use that record's driver id,
 * so getPersonalData should run first. checkCorrectPersonalData merges the entered values into the
 * state and emits either a one-shot field error or a one-shot route. savePersonalData sends the
 * state's current values to the repository.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.domain

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.candidate.candidatepersonaldata.data.CandidatePersonalDataRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.utils.isEmailValid

internal class CandidatePersonalDataModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CandidatePersonalDataRepository,
    @CandidatePersonalDataModule.CandidatePersonalDataDriverId private val driverId: Long,
) : BaseModel<CandidatePersonalDataState>(CandidatePersonalDataState(), schedulers),
    CandidatePersonalDataInteractor {

    /**
     * Each flag is read through to the repository on every access, not cached.
     */
    private val addressIsVisible: Boolean
        get() = repository.addressIsVisible

    private val genderIsVisible: Boolean
        get() = repository.genderIsVisible

    private val birthdateIsVisible: Boolean
        get() = repository.birthdateIsVisible

    private val cityIsVisible: Boolean
        get() = repository.cityIsVisible

    private val innIsVisible: Boolean
        get() = repository.innIsVisible

    private val insuranceNumberIsVisible: Boolean
        get() = repository.insuranceNumberVisible

    private val emailIsVisible: Boolean
        get() = repository.emailIsVisible

    override fun getCityList() {
        updateState(state.copy(cityList = repository.getCityList()))
    }


    override fun checkCorrectPersonalData(
        name: String,
        address: String,
        city: String,
        birthdate: String,
        phone: String,
        email: String,
        isMale: Boolean,
        routeToNext: Boolean,
        inn: String,
        insuranceNumber: String
    ) {
        // Only the first failing check is reported, in this order; e.g. a blank name plus a bad
        // phone yields Name. Name and phone are checked even without visibility flags.
        val error = when {
            name.isBlank() -> FieldError.Name
            birthdateIsVisible && !isDateCorrect(birthdate) -> FieldError.Birthdate
            addressIsVisible && address.isBlank() -> FieldError.Address
            !isPhoneCorrect(phone) -> FieldError.Phone
            emailIsVisible && !isEmailValid(email) -> FieldError.Email
            cityIsVisible && (city.isBlank() || !repository.isCorrectCity(city)) -> FieldError.City
            innIsVisible && inn.isBlank() -> FieldError.Inn
            insuranceNumberIsVisible && insuranceNumber.isBlank() -> FieldError.InsuranceNumber
            else -> FieldError.None
        }
        // Birthdate is parsed by fixed positions as dd.MM.yyyy, e.g. "07.03.1990" gives day 7,
        // month 3, year 1990; a hidden or invalid date gives 0.
        val unixBirthdate = if (birthdateIsVisible && isDateCorrect(birthdate)) {
            val day = Integer.parseInt(birthdate.substring(0, 2))
            val month = Integer.parseInt(birthdate.substring(3, 5))
            val year = Integer.parseInt(birthdate.substring(6, 10))
            repository.getUnixTimeOfDate(year, month, day)
        } else {
            0
        }

        // Gender, inn and insurance number are always overwritten, even when blank; the fields
        // below change only when their own check passes, so invalid input keeps the earlier value.
        var personalData = state.personalData.copy(
            driverId = state.personalData.driverId,
            isMale = isMale,
            inn = inn,
            insuranceNumber = insuranceNumber
        )
        if (name.isNotBlank()) personalData = personalData.copy(name = name)
        if (birthdateIsVisible)
            // The raw birthdate text is stored whenever the field is visible, even if invalid,
            // paired with unixBirthdate 0.
            personalData = personalData.copy(birthdate = birthdate, unixBirthdate = unixBirthdate)
        if (addressIsVisible && address.isNotBlank())
            personalData = personalData.copy(address = address)
        if (isPhoneCorrect(phone)) personalData = personalData.copy(phone = phone)
        if (isEmailValid(email)) personalData = personalData.copy(email = email)
        if (cityIsVisible && city.isNotBlank()) personalData = personalData.copy(city = city)

        updateState(state.copy(personalData = personalData))

        // Errors surface only when routing was requested; a call without routeToNext just stores
        // the values.
        if (error.isError() && routeToNext) {
            // Emit the error once, then reset it so it is not shown again
            updateState(state.copy(dataError = error))
            updateState(state.copy(dataError = FieldError.None))
        } else {
            if (routeToNext) routeToNextStep()
        }
    }

    /**
     * Values are read from the state when this method is called, not on subscription; a city the
     * repository rejects is sent as empty, and the call runs on the io scheduler.
     */
    override fun savePersonalData(): Completable {
        return Completable.fromSingle(
            repository.savePersonalData(
                state.personalData.driverId,
                state.personalData.name,
                state.personalData.address,
                if (repository.isCorrectCity(state.personalData.city))
                    state.personalData.city
                else
                    "",
                state.personalData.phone,
                state.personalData.email,
                state.personalData.unixBirthdate,
                state.personalData.isMale,
                state.personalData.inn,
                state.personalData.insuranceNumber
            ).subscribeOn(Schedulers.io())
        )
    }

    /**
     * On success, replaces the stored record and copies the repository's visibility flags into the
     * state.
     */
    override fun getPersonalData(): Single<CandidatePersonalData> {
        return repository.getPersonalData(driverId).ioToMain()
            .doOnSuccess {
                updateState(
                    state.copy(
                        personalData = it,
                        dataVisibility =
                        state.dataVisibility.copy(
                            genderIsVisible,
                            addressIsVisible,
                            birthdateIsVisible,
                            cityIsVisible,
                            innIsVisible,
                            insuranceNumberIsVisible,
                            emailIsVisible
                        )
                    )
                )
            }
    }

    private fun isDateCorrect(dateString: String): Boolean {
        // The unfilled input mask counts as no date, without asking the repository.
        if (dateString == "__.__.____")
            return false
        return repository.isCorrectDate(dateString)
    }

    private fun isPhoneCorrect(phone: String): Boolean {
        // A phone that is blank or equal to the repository's mask counts as not entered.
        return phone != repository.phoneMask && phone.isNotBlank()
    }

    override fun routeToNextStep() {
        // Sets the next step, then resets to StartRoute so later state updates do not repeat the
        // navigation.
        updateState(state.copy(router = repository.getNextStep(state.personalData.driverId)))
        updateState(state.copy(router = Router.StartRoute))
    }
}
