/*
 * Loads the stored code into the field and keeps the view in step with the referral state. It
 * picks the next screen: partners when enabled, otherwise the worksheet with the driver id. An
 * accepted check moves on through the state's router, not through the check's own result.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralCodeInteractor
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralCodeState
import ru.zenrenix.www.candidate.candidatereferralcode.domain.Router
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CandidateReferralCodePresenter @Inject constructor(
    interactor: CandidateReferralCodeInteractor
) : BasePresenter<CandidateReferralCodeState, CandidateReferralCodeView, CandidateReferralCodeInteractor>(interactor) {

    /**
     * Runs once for the presenter; both subscriptions end when it is destroyed.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(
            interactor.getReferralCode().subscribeBy(onSuccess = { (_, code) -> viewState.renderReferralCode(code) }, onError = LogUtils::logException),
            interactor.observeReferralSystemSettings().subscribeBy(onError = LogUtils::logException)
        )

        mapStateToRender({ s -> s.isEnabledNextButton }) { viewState.renderCheckButton(it) }
        mapStateToRender({ s -> s.isIncorrectCode }) { viewState.renderCodeError(it) }
        mapStateToRender({ s -> s.referralSettings.isUsedReferralSystem }) { viewState.renderReferralDriver(it) }
        // Only a true value shows the message; false does nothing.
        mapStateToRender({ s -> s.isErrorConnection }) { if (it) viewState.showErrorToast() }
        // An accepted code takes the candidate on with the driver it is kept with.
        mapStateToRender({ s -> s.router }) { router -> if (router is Router.CandidateWorksheet) routeToNextStep(router.driverId) }
    }

    fun onEditText(text: String) = interactor.onEditText(text)

    /** A code already accepted and left as it was goes on without a new check. */
    fun onCheckClick(referralCode: String) {
        if (interactor.getIsLoaded()) routeToNextStep(interactor.getDriverId())
        else disposeOnDestroy(interactor.checkReferralCode(referralCode).subscribeBy(onError = LogUtils::logException))
    }

    fun onSkipClick() = routeToNextStep(interactor.getDriverId())

    /**
     * Partners win when enabled, and then the driver id is not passed on.
     */
    private fun routeToNextStep(driverId: Long) =
        if (interactor.isPartnersEnabled()) viewState.routeToPartners() else viewState.routeToWorksheet(driverId)
}
