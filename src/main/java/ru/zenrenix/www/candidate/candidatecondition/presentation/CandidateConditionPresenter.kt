/*
 * Starts the condition fetch on the first attach and mirrors its state: the text, fetched or
 * built-in, and a DataState that switches the condition, the Next button, the agreement text and
 * the progress bar together. A connection error shows a toast. Next stores nothing; it routes to
 * the step the interactor picks.
 */
package ru.zenrenix.www.candidate.candidatecondition.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatecondition.domain.CandidateConditionInteractor
import ru.zenrenix.www.candidate.candidatecondition.domain.CandidateConditionState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CandidateConditionPresenter @Inject constructor(
    interactor: CandidateConditionInteractor
) : BasePresenter<CandidateConditionState, CandidateConditionView, CandidateConditionInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(interactor.getRemoteCondition().subscribeBy(onError = LogUtils::logException))

        // A blank fetched text shows the built-in default text instead.
        mapStateToRender({ state -> state.conditionText }, { state -> state.setLocalCondition }) { (text, isLocal) ->
            if (isLocal) viewState.renderLocalConditionText() else viewState.renderCondition(text)
        }

        mapStateToRender({ state -> state.dataState }) { dataState ->
            viewState.renderConditionVisibility(dataState)
            viewState.renderNextButton(dataState)
            viewState.renderTextAgreementVisibility(dataState)
            viewState.renderProgressBar(dataState)
        }

        mapStateToRender({ state -> state.isConnectionError }) { isError ->
            if (isError) viewState.showErrorToast()
        }
    }

    fun onNextButtonClick() {
        // The step is chosen when the button is pressed, not when the screen opens.
        viewState.routeToNextStep(interactor.getNextStep())
    }
}
