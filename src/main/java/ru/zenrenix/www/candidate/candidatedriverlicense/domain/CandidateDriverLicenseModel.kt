/*
 * Keeps the candidate's driver-license step as observable state. getDriverLicense fills state from
 * the repository, and checkCorrectDriverLicense validates user input and merges it into state.
 * saveDriverLicense sends only what is already in state, so input must pass through
 * checkCorrectDriverLicense first. The visibility flags decide which fields are validated and
 * copied.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.domain

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.zenrenix.www.candidate.candidatedriverlicense.data.CandidateDriverLicenseRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

class CandidateDriverLicenseModel @Inject constructor(schedulers: RxSchedulers,
                                                      @CandidateDriverLicenseModule.CandidateDriverLicenseDriverId val driverId: Long,
                                                      private val repository: CandidateDriverLicenseRepository)
    : BaseModel<CandidateDriverLicenseState>(CandidateDriverLicenseState(), schedulers), CandidateDriverLicenseInteractor {

    /**
     * These getters ask the repository again on every read; nothing is cached.
     */
    private val licenseNumberIsVisible: Boolean
        get() = repository.getLicenseNumberIsVisible()
    private val categoryIsVisible: Boolean
        get() = repository.getCategoryIsVisible()
    private val expireDateIsVisible: Boolean
        get() = repository.getLicenseExpireDateIsVisible()

    override fun getDriverLicense(): Single<CandidateDriverLicense> =
            repository.getDriverLicense(driverId)
                    .ioToMain()
                    .doOnSuccess {
                        // The loaded record is stamped with this model's driverId. The three flags
                        // are passed by position, in FieldVisibility's order: number, expire date,
                        // category.
                        updateState(state.copy(licenseData = it.copy(candidateDriverId = driverId),
                                dataVisibility = state.dataVisibility.copy(licenseNumberIsVisible, expireDateIsVisible, categoryIsVisible),
                                categories = repository.getCategoryList()))
                    }

    override fun checkCorrectDriverLicense(licenseNumber: String, licenseExpireDate: String, category: String, routeToNext: Boolean) {
        // The checks run in order, so only the first failing visible field is reported. A blank
        // number beats a bad date, and hidden fields never fail.
        val error: FieldError = when {
            licenseNumberIsVisible && licenseNumber.isBlank() -> FieldError.Number
            expireDateIsVisible && (licenseExpireDate.isBlank() || !repository.isCorrectDate(licenseExpireDate)) -> FieldError.ExpireDate
            categoryIsVisible && (category.isBlank() || !repository.isCorrectCategory(category)) -> FieldError.Category
            else -> FieldError.None
        }

        val unixTimeOfDate =
                if (expireDateIsVisible && !licenseExpireDate.isBlank() && repository.isCorrectDate(licenseExpireDate)) {
                    // Expects a layout like "25.12.2030" with one separator character, giving day
                    // 25, month 12 and year 2030. It is only reached after isCorrectDate accepts
                    // the string.
                    val day: Int = licenseExpireDate.substring(0, 2).toInt()
                    val month: Int = licenseExpireDate.substring(3, 5).toInt()
                    val year: Int = licenseExpireDate.substring(6, 10).toInt()
                    repository.getUnixTimeOfDate(year, month, day)
                } else {
                    0
                }

        // The copy starts from current state, so a blank number or category keeps the previous
        // value.
        var newLicenseData = state.licenseData.copy(candidateDriverId = driverId)

        if (licenseNumberIsVisible && !licenseNumber.isBlank()) {
            newLicenseData = newLicenseData.copy(licenseNumber = licenseNumber)
        }

        // Unlike number and category, the date is copied even when blank or invalid; then
        // unixLicenseExpireDate becomes 0.
        if (expireDateIsVisible) {
            newLicenseData = newLicenseData.copy(licenseExpireDate = licenseExpireDate, unixLicenseExpireDate = unixTimeOfDate)
        }

        if (categoryIsVisible && !category.isBlank()) {
            newLicenseData = newLicenseData.copy(category = category)
        }

        updateState(state.copy(licenseData = newLicenseData))

        // The error is set and then cleared in two successive updates. Without routeToNext, the
        // data is only stored.
        if (error != FieldError.None && routeToNext) {
            updateState(state.copy(fieldError = error))
            updateState(state.copy(fieldError = FieldError.None))
        } else if (routeToNext) {
            routeToNextStep()
        }
    }

    override fun saveDriverLicense(): Completable {
        val formattedLicenseNumber = state.licenseData.licenseNumber
        val formattedLicenseExpireDate = state.licenseData.licenseExpireDate
        val unixLicenseExpireDate = state.licenseData.unixLicenseExpireDate
        // A category the repository rejects is saved as an empty string.
        val category = if (repository.isCorrectCategory(state.licenseData.category)) {state.licenseData.category} else {""}

        val licenseData = CandidateDriverLicense(licenseNumber = formattedLicenseNumber, licenseExpireDate = formattedLicenseExpireDate,
                unixLicenseExpireDate = unixLicenseExpireDate, category = category)
        // This method adds only subscribeOn the io scheduler and no observeOn.
        return repository.saveDriverLicense(licenseData, driverId)
                .subscribeOn(Schedulers.io())
    }

    /**
     * The route is published and then reset to StartRoute.
     */
    override fun routeToNextStep() {
        updateState(state.copy(route = repository.getNextStep(driverId)))
        updateState(state.copy(route = Router.StartRoute))
    }
}
