/*
 * Subscribes to the model's two streams for the presenter's lifetime and maps the state to the
 * view: cards, result text, send button and routes. Clicks go straight to the model. Sending is
 * the one call whose failure the view hears of.
 */
package ru.zenrenix.www.candidate.candidateworksheet.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidateworksheet.domain.CandidateWorksheetInteractor
import ru.zenrenix.www.candidate.candidateworksheet.domain.CandidateWorksheetState
import ru.zenrenix.www.candidate.candidateworksheet.domain.CreationResultState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CandidateWorksheetPresenter @Inject constructor(
    interactor: CandidateWorksheetInteractor
) : BasePresenter<CandidateWorksheetState, CandidateWorksheetView, CandidateWorksheetInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(
            interactor.observeCandidateData().subscribeBy(onError = LogUtils::logException),
            interactor.observeCandidateStatus().subscribeBy(onError = LogUtils::logException)
        )

        // The four card values go to the view in one call.
        mapStateToRender({ s -> s.driverCardState }, { s -> s.carCardState }, { s -> s.photoCardState }, { s -> s.photoViewsCardIsVisible }) { (driver, car, photo, photoIsVisible) ->
            viewState.renderCards(driver, car, photo, photoIsVisible)
        }

        mapStateToRender({ s -> s.resultState }) { viewState.renderResult(it) }

        // A worksheet is sent once: only a filled one that the service has not had yet.
        mapStateToRender({ s -> s.worksheetIsDone && s.resultState == CreationResultState.EmptyState }) {
            // During ProgressState this is false, so a second send is blocked until a failure sets
            // EmptyState again.
            viewState.renderSendButton(it)
        }

        // StartRoute is passed on too; the fragment ignores it.
        mapStateToRender({ s -> s.router }) { viewState.routeToSheet(it) }
    }

    fun onDriverCardClick() = interactor.onDriverCardClick()

    fun onCarCardClick() = interactor.onCarCardClick()

    fun onPhotoCardClick() = interactor.onPhotoCardClick()

    fun onSendClick() {
        // A failure is logged and shown; success needs nothing here, since the result arrives
        // through the state.
        disposeOnDestroy(interactor.sendCandidate().subscribeBy(onError = {
            LogUtils.logException(it)
            viewState.showErrorToast()
        }))
    }
}
