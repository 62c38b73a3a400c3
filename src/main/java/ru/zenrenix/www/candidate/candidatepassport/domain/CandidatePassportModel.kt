/*
 * Holds the passport step's logic over BaseModel state and uses the injected driverId as the
 * passport id throughout. Loaded data and validated edits are merged into state. savePassportData
 * sends only what the state holds, so edits must pass through checkCorrectPassportData before
 * saving.
 */
package ru.zenrenix.www.candidate.candidatepassport.domain

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.zenrenix.www.candidate.candidatepassport.data.CandidatePassportRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

class CandidatePassportModel @Inject constructor(schedulers: RxSchedulers,
                                                      @CandidatePassportModule.CandidatePassportDriverId val driverId: Long,
                                                      private val repository: CandidatePassportRepository): BaseModel<CandidatePassportState>(CandidatePassportState(), schedulers), CandidatePassportInteractor {
    override fun getPassportData(): Single<CandidatePassport> {
        return repository.getPassportData(driverId)
            .ioToMain()
            .doOnSuccess { passport ->
                updateState { s -> s.copy(passportData = passport.copy(id = driverId)) }
            }
    }

    override fun checkCorrectPassportData(passNumber: String,
                                          passDate: String,
                                          passIssue: String,
                                          routeToNext: Boolean) {

        // Checks run in this order, so only the first failure is reported: a blank number together
        // with a bad date gives Number.
        val passErrors: FieldError = when {
            passNumber.isBlank() -> FieldError.Number
            passIssue.isBlank() -> FieldError.Issue
            passDate.isBlank() || !repository.isCorrectDate(passDate) -> FieldError.Date
            else -> FieldError.None
        }

        // passDate is expected as dd.MM.yyyy
        val unixTimeOfDate: Int = if (passDate.isBlank() || !repository.isCorrectDate(passDate)) {
            // Blank or invalid dates get 0 as their time.
            0
        } else {
            // For 15.03.2020 this reads day 15, month 3 and year 2020, and calls
            // getUnixTimeOfDate(2020, 3, 15).
            val day = passDate.substring(0, 2).toInt()
            val month = passDate.substring(3, 5).toInt()
            val year = passDate.substring(6, 10).toInt()
            repository.getUnixTimeOfDate(year, month, day)
        }

        var newPasportData = state.passportData.copy(id = driverId)

        // Blank inputs keep the previous value, so clearing a field never erases stored data. A
        // non-blank invalid date is still stored, with time 0.
        if (passNumber.isNotBlank()) {
            newPasportData = newPasportData.copy(passNumber =  passNumber)
        }

        if (passIssue.isNotBlank()) {
            newPasportData = newPasportData.copy(passIssue =  passIssue)
        }

        if (passDate.isNotBlank()) {
            newPasportData =newPasportData.copy(unixPassDate = unixTimeOfDate, passDate =  passDate)
        }

        updateState { s -> s.copy(passportData = newPasportData) }


        // the error is emitted once and then cleared
        if (passErrors.isError() && routeToNext) {
            updateState { s -> s.copy(dataError = passErrors) }
            updateState { s -> s.copy(dataError = FieldError.None) }
        } else if(routeToNext) {
            routeToNextStep()
        }
    }

    override fun savePassportData(): Completable {
        // Builds a new passport from state without its id, and driverId is passed alongside. Only
        // subscribeOn is applied here, with no ioToMain as in getPassportData.
        return repository.savePassportData(
            CandidatePassport(
                passNumber = state.passportData.passNumber,
                unixPassDate = state.passportData.unixPassDate,
                passIssue = state.passportData.passIssue,
                passDate = state.passportData.passDate
            ),
            driverId
        ).subscribeOn(Schedulers.io())
    }

    override fun routeToNextStep() {
        // Takes this driver's next route from the repository, then resets it to StartRoute so the
        // state ends idle.
        updateState { s -> s.copy(router = repository.getNextStep(driverId)) }
        updateState { s -> s.copy(router = Router.StartRoute) }
    }
}
