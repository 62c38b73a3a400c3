package ru.zenrenix.www.splash.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.splash.domain.SplashConnectionSettings
import ru.zenrenix.www.splash.domain.SplashInteractor
import ru.zenrenix.www.splash.domain.SplashState

@InjectViewState
class SplashPresenter @Inject constructor(interactor: SplashInteractor) :
    BasePresenter<SplashState, SplashView, SplashInteractor>(interactor) {

    /**
     * When updates are to be announced, the store version is fetched first (it never fails, an
     * empty version means none), then the update dialog or the next screen is shown.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        if (interactor.isNotifyUpdateApplication()) {
            disposeOnDestroy(
                interactor.getMarketApplicationVersion()
                    .subscribeBy(
                        onSuccess = {
                            if (interactor.isNewVersionAvailable()) {
                                viewState.showUpdateApplicationDialog()
                            } else {
                                showNextScreen()
                            }
                        },
                        onError = {
                            LogUtils.error(it)
                            showNextScreen()
                        }
                    )
            )
        } else {
            showNextScreen()
        }
    }

    /**
     * OK opens the store page, CANCEL ("don't ask again") stops the notice; then the start goes on.
     */
    fun onUpdateApplicationDialogResult(result: MessageDialogResult) {
        when (result) {
            MessageDialogResult.OK -> viewState.showGooglePlay()
            MessageDialogResult.CANCEL -> interactor.setDontAskUpdateApplication()
            else -> Unit
        }

        showNextScreen()
    }

    fun onConnectionSettingsDeepLink(connectionSettings: SplashConnectionSettings?) {
        connectionSettings?.let(interactor::onParseDeepLink)
    }

    /**
     * On-boarding first, then the driver manual, then authorization, else the main screen.
     */
    private fun showNextScreen() {
        when {
            interactor.isShowOnBoarding() -> viewState.showOnBoarding()
            interactor.isShowDriverManual() -> viewState.showDriverManual()
            interactor.isShowAuthorization() -> {
                interactor.onShowAuthorization()
                viewState.showAuthorization()
            }
            else -> viewState.showMainActivity()
        }
    }
}
