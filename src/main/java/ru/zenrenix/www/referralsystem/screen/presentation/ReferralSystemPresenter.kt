/*
 * Drives the referral screen. On the first attach it starts the interactor's three streams, logs
 * any error, and disposes them when the presenter is destroyed. It then maps state fields to view
 * calls: the code and the invite button, then the settings and the statistics. Settings and
 * statistics are each rendered together with the locale settings, and only once they are present.
 * An invite click shares whatever code the state holds at that moment.
 */
package ru.zenrenix.www.referralsystem.screen.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.referralsystem.screen.domain.ReferralSystemInteractor
import ru.zenrenix.www.referralsystem.screen.domain.ReferralSystemState

@InjectViewState
class ReferralSystemPresenter @Inject constructor(interactor: ReferralSystemInteractor) :
    BasePresenter<ReferralSystemState, ReferralSystemView, ReferralSystemInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(
            interactor.observeReferralCode().subscribeBy(onError = LogUtils::logException),
            interactor.observeReferralSettings().subscribeBy(onError = LogUtils::logException),
            interactor.observeLocaleSettings().subscribeBy(onError = LogUtils::logException)
        )

        // There is nothing to share until the server has sent a code.
        mapStateToRender(ReferralSystemState::referralCode) {
            viewState.renderReferralCode(it)
            // isNotBlank treats "" and whitespace-only codes alike, so either one keeps the button
            // disabled.
            viewState.renderButtonInvite(it.isNotBlank())
        }
        mapStateToRender(ReferralSystemState::referralSettings, ReferralSystemState::localeSettings) { (settings, localeSettings) ->
            if (settings.isPresent) viewState.renderReferralSettings(settings.get(), localeSettings)
        }
        mapStateToRender(ReferralSystemState::referralStatistics, ReferralSystemState::localeSettings) { (statistics, localeSettings) ->
            if (statistics.isPresent) viewState.renderReferralStatistics(statistics.get(), localeSettings)
        }
    }

    fun onInviteClick() {
        viewState.showShareReferralCode(interactor.getState().referralCode)
    }
}
