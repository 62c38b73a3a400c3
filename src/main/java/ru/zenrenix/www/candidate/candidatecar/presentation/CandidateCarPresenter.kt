/*
 * Loads the stored car once on the first attach, then mirrors slices of the interactor's
 * CandidateCarState onto the view: field visibility, the three dropdown lists and field errors. A
 * router other than StartRoute stores the car with saveCar, and the view moves on only when that
 * save completes, so leaving the sheet follows a successful save. Every subscription is disposed
 * when the presenter is destroyed.
 */
package ru.zenrenix.www.candidate.candidatecar.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatecar.domain.CandidateCarInteractor
import ru.zenrenix.www.candidate.candidatecar.domain.CandidateCarState
import ru.zenrenix.www.candidate.candidatecar.domain.FieldError
import ru.zenrenix.www.candidate.candidatecar.domain.Router
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CandidateCarPresenter @Inject constructor(
    interactor: CandidateCarInteractor
) : BasePresenter<CandidateCarState, CandidateCarView, CandidateCarInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // After the fields are filled, the stored mark's models are requested; the fragment's text
        // listener reports the same mark again when renderCar sets it.
        disposeOnDestroy(interactor.getCar().subscribeBy(onSuccess = { car ->
            viewState.renderCar(car.mark, car.model, car.color, car.number, car.year)
            onMarkChanged(car.mark)
        }, onError = LogUtils::logException))

        mapStateToRender({ s -> s.dataVisibility }) { viewState.renderVisibility(it) }
        mapStateToRender({ s -> Triple(s.carMarks, s.carModels, s.carColors) }) { (marks, models, colors) ->
            viewState.renderLists(marks, models, colors)
        }
        // Only errors reach the view; old errors are cleared inside showFieldError.
        mapStateToRender({ s -> s.fieldError }) { if (it.isError) viewState.showFieldError(it) }
        // The car is stored before the worksheet goes on to the next step.
        mapStateToRender({ s -> s.router }) { router ->
            if (router != Router.StartRoute) disposeOnDestroy(
                interactor.saveCar().ioToMain()
                    .subscribeBy(onComplete = { viewState.routeToNextStep(router) }, onError = LogUtils::logException)
            )
        }
    }

    /** The models of a mark the service lists are offered once it is chosen. */
    fun onMarkChanged(mark: String) {
        disposeOnDestroy(interactor.getCarModels(mark).subscribeBy(onError = LogUtils::logException))
    }

    /**
     * The raw texts go to the interactor's check; the presenter sees the outcome through the
     * fieldError and router slices observed above.
     */
    fun onNextClick(mark: String, model: String, color: String, number: String, year: String) =
        interactor.checkCorrectCar(mark, model, color, number, year, routeToNext = true)
}
