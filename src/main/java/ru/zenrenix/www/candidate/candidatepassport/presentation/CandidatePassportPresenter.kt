/*
 * Passport screen's presenter: on first attach it loads the stored passport once into the fields,
 * then watches two state slices. A field error other than None is shown; a router other than
 * StartRoute first saves the passport, and only after the save completes does it navigate, so a
 * failed save is logged and the screen stays put.
 */
package ru.zenrenix.www.candidate.candidatepassport.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatepassport.domain.CandidatePassportInteractor
import ru.zenrenix.www.candidate.candidatepassport.domain.CandidatePassportState
import ru.zenrenix.www.candidate.candidatepassport.domain.FieldError
import ru.zenrenix.www.candidate.candidatepassport.domain.Router
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CandidatePassportPresenter @Inject constructor(
    interactor: CandidatePassportInteractor
) : BasePresenter<CandidatePassportState, CandidatePassportView, CandidatePassportInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(interactor.getPassportData().subscribeBy(onSuccess = { data ->
            viewState.renderPassportData(data.passNumber, data.passDate, data.passIssue)
        }, onError = LogUtils::logException))

        mapStateToRender({ s -> s.dataError }) { if (it != FieldError.None) viewState.showFieldError(it) }
        // The passport is stored before the worksheet goes on to the next step.
        mapStateToRender({ s -> s.router }) { router ->
            if (router != Router.StartRoute) disposeOnDestroy(
                interactor.savePassportData().ioToMain()
                    .subscribeBy(onComplete = { viewState.routeToNextStep(router) }, onError = LogUtils::logException)
            )
        }
    }

    /**
     * Input goes only to the interactor's check; saving and navigation follow from the state
     * slices watched above, not from this call.
     */
    fun onNextClick(passNumber: String, passDate: String, passIssue: String) =
        interactor.checkCorrectPassportData(passNumber, passDate, passIssue, routeToNext = true)
}
