/*
 * Runs the candidate's car step on top of BaseModel. The entered car, field visibility, colors,
 * marks and models live in one state object, and updateState replaces it. Repository visibility
 * flags decide which fields are validated and stored. Field errors and routes are pushed into
 * state and then reset right away, so each is a one-shot event.
 */
package ru.zenrenix.www.candidate.candidatecar.domain

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.zenrenix.www.candidate.candidatecar.data.CandidateCarRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

/**
 * The initial state takes colors and marks from the repository synchronously when the model is
 * constructed.
 */
class CandidateCarModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CandidateCarRepository
) : BaseModel<CandidateCarState>(
    CandidateCarState(
        carColors = repository.getCarColors(),
        carMarks = repository.getCarMarks()
    ), schedulers
), CandidateCarInteractor {

    override fun checkCorrectCar(
        mark: String,
        model: String,
        color: String,
        number: String,
        year: String,
        routeToNext: Boolean
    ) {
        // Only the first failing visible field is reported, in the order mark, model, color,
        // number, year. For example, a blank model and a blank year yield Model. Color also fails
        // when the repository does not recognize it.
        val errorField = when {
            repository.getMarkIsVisible() && mark.isBlank() -> FieldError.Mark
            repository.getModelIsVisible() && model.isBlank() -> FieldError.Model
            repository.getColorIsVisible() && (color.isBlank() || !repository.isCorrectColor(color)) ->
                FieldError.Color
            repository.getNumberIsVisible() && number.isBlank() -> FieldError.Number
            repository.getYearIsVisible() && year.isBlank() -> FieldError.Year
            else -> FieldError.None
        }

        // Blank inputs do not overwrite stored values, so earlier entries survive. Values are
        // stored even when validation fails.
        var car = state.carData.copy()
        if (repository.getMarkIsVisible() && mark.isNotBlank()){
            car = car.copy(mark = mark)
        }
        if (repository.getModelIsVisible() && model.isNotBlank()){
            car = car.copy(model = model)
        }
        if (repository.getColorIsVisible() && color.isNotBlank()){
            car = car.copy(color = color)
        }
        if (repository.getNumberIsVisible() && number.isNotBlank()){
            car = car.copy(number = number)
        }
        if (repository.getYearIsVisible() && year.isNotBlank()){
            car = car.copy(year = year)
        }
        updateState(state.copy(carData = car))

        // Errors show only when advancing. The error is set and then reset to None, so later
        // states no longer carry it.
        if (errorField != FieldError.None && routeToNext) {
            updateState(state.copy(fieldError = errorField))
            updateState(state.copy(fieldError = FieldError.None))
            return
        }

        if (routeToNext) {
            routeToNextStep()
        }
    }

    /**
     * Sends the car held in state, with a color the repository does not recognize sent as an empty
     * string. The call is subscribed on the io scheduler, and its result is discarded.
     */
    override fun saveCar(): Completable {
        return Completable.fromSingle(
            repository
                .saveCar(
                    state.carData.carId,
                    state.carData.mark,
                    state.carData.model,
                    if (repository.isCorrectColor(state.carData.color)) state.carData.color else "",
                    state.carData.number,
                    state.carData.year
                )
                .subscribeOn(Schedulers.io())
        )
    }

    /**
     * On success, a non-null car replaces the entered data. Visibility flags are refreshed from
     * the repository either way.
     */
    override fun getCar(): Single<CandidateCar> {
        return repository
            .getCar()
            .ioToMain()
            .doOnSuccess { car ->
                car?.let { updateState(state.copy(carData = car)) }

                updateState(
                    state.copy(
                        dataVisibility = state.dataVisibility.copy(
                            markIsVisible = repository.getMarkIsVisible(),
                            modelIsVisible = repository.getModelIsVisible(),
                            numberIsVisible = repository.getNumberIsVisible(),
                            yearIsVisible = repository.getYearIsVisible(),
                            colorIsVisible = repository.getColorIsVisible()
                        )
                    )
                )
            }
    }

    /**
     * The next step depends on the car id. The router is reset to StartRoute right after, so the
     * route is a one-shot event.
     */
    override fun routeToNextStep() {
        updateState(state.copy(router = repository.getNextStep(state.carData.carId)))
        updateState(state.copy(router = Router.StartRoute))
    }

    override fun getCarModels(mark: String): Completable {
        // Completes without a request when mark is blank or not among the known marks, leaving
        // carModels unchanged.
        if (mark.isBlank() || !state.carMarks.contains(mark)) return Completable.complete()

        return repository
            .getCarModels(mark)
            .ioToMain()
            .doOnSuccess { list ->
                updateState(state.copy(carModels = list))
            }
            .ignoreElement()
    }
}
