/*
 * Drives the partner choice screen. On first attach it starts loading partners and binds two
 * slices of the interactor's state to the view: the list with the current partner (null when
 * none), and whether a partner is chosen, which enables the forward button. Forward sends the
 * choice and skip does not; both then fetch the driver id and open the worksheet with it.
 */
package ru.zenrenix.www.candidate.candidatepartner.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartnerInteractor
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartnerState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CandidatePartnerPresenter @Inject constructor(
    interactor: CandidatePartnerInteractor
) : BasePresenter<CandidatePartnerState, CandidatePartnerView, CandidatePartnerInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The emitted list is ignored here and errors are only logged; the view is drawn from
        // state.partners below.
        disposeOnDestroy(interactor.getPartners().subscribeBy(onError = LogUtils::logException))

        mapStateToRender({ state -> state.partners }, { state -> state.currentPartner.orElse(null) }) { (partners, current) ->
            viewState.renderPartners(partners, current)
        }

        mapStateToRender({ state -> state.currentPartner.isPresent }) { isSelected ->
            viewState.renderButtonForward(isSelected)
        }
    }

    fun onPartnerChanged(partnerId: Int?) = interactor.setPartner(partnerId)

    fun onForwardClick() {
        interactor.sendCurrentPartner()
        // sendCurrentPartner returns nothing, so the worksheet is opened without waiting for the
        // send to finish.
        showCandidateWorkSheet()
    }

    /** The worksheet goes on without a partner. */
    fun onSkipClick() = showCandidateWorkSheet()

    private fun showCandidateWorkSheet() {
        disposeOnDestroy(
            interactor.getDriverId()
                .ioToMain()
                .subscribeBy(onSuccess = viewState::showCandidateWorkSheet, onError = LogUtils::logException)
        )
    }
}
