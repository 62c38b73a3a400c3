/*
 * Drives the authorization activity. On first attach it resets changed preferences, subscribes to
 * ten interactor streams whose values land in AuthMainState, and ties parts of that state to
 * AuthMainView render calls. Sheet changes, auth start, candidate start and the switch to the main
 * activity are passed from the view to the interactor. Stream errors are only logged, and
 * everything subscribed here is disposed on destroy.
 */
package ru.zenrenix.www.authorization.authmain.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.authorization.authmain.domain.AuthMainInteractor
import ru.zenrenix.www.authorization.authmain.domain.AuthMainState
import ru.zenrenix.www.authorization.core.domain.AuthConnectResultData
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class AuthMainPresenter @Inject constructor(
    interactor: AuthMainInteractor
) : BasePresenter<AuthMainState, AuthMainView, AuthMainInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Under Moxy this runs on the first attach only, not again when a recreated view attaches
        // to the same presenter.
        interactor.resetChangedPreferences()
        disposeOnDestroy(
            interactor.getConnectResult().subscribeBy(onError = LogUtils::logException),
            interactor.getConnectStatus().subscribeBy(onError = LogUtils::logException),
            interactor.getTaxiPhone().subscribeBy(onError = LogUtils::logException),
            interactor.getCandidateStateObservable().subscribeBy(onError = LogUtils::logException),
            interactor.observeLoadingAuthSettingsMode().subscribeBy(onError = LogUtils::logException),
            interactor.onChangeTheme().subscribeBy(onError = LogUtils::logException),
            interactor.applyDeepLinkObservable().subscribeBy(onError = LogUtils::logException),
            interactor.getNewAuthType().subscribeBy(onError = LogUtils::logException),
            interactor.observeDuplicateDriver().subscribeBy(onError = LogUtils::logException),
            interactor.observeAuthorizationWrongVersion().subscribeBy(onError = LogUtils::logException)
        )

        mapStateToRender({ state -> state.currentSheet }) { sheet -> viewState.onChangedCurrentSheet(sheet) }

        // Only startState is selected here. Deep-link mode and restartLogin are read from the
        // state as it stands at render time, and restartLogin goes in as the third argument.
        mapStateToRender({ state -> state.startState }) { sheet ->
            val state = interactor.getState()
            viewState.renderFirstFragment(sheet, state.applyDeepLinkMode, state.restartLogin)
        }

        // The default result means no connect has answered yet.
        mapStateToRender({ state -> state.connectResult }) { result ->
            if (result != AuthConnectResultData()) {
                // The extra fields come from the state at that moment; for example, currentSheet
                // tells the view which sheet the result lands on.
                val state = interactor.getState()
                viewState.renderConnectToServer(
                    result.successAuth, result.showAuth, result.showError,
                    result.isAuthBeforeStart, result.useCandidate,
                    state.applyDeepLinkMode, state.currentSheet
                )
            }
        }

        // The progress covers the start screen only; the other screens show their own.
        mapStateToRender({ state -> state.connectingMode && state.currentSheet.isEmptySheet() }) { isVisible ->
            viewState.renderProgressBar(isVisible)
        }

        mapStateToRender({ state -> state.isLoadingAuthSettingsMode }) { isAuthMode ->
            viewState.renderLoadingAuthSettings(isAuthMode)
        }

        // Example: when needShowPhone is false, the view gets an empty string even if a phone was
        // loaded.
        mapStateToRender({ state -> if (state.needShowPhone) state.taxiPhone else "" }) { phone ->
            viewState.renderButtonPhone(phone)
        }

        // Only true asks the view to apply the theme change; false renders nothing.
        mapStateToRender({ state -> state.reCreate }) { reCreate ->
            if (reCreate) viewState.onChangeTheme()
        }
    }

    fun onChangedSheet(destination: Int) = interactor.onChangedSheet(destination)

    fun onStartAuth() = interactor.onStartAuth()

    fun onCandidateStart() = interactor.onCandidateStart()

    /**
     * setFinishAuth runs first. The repository's setInvisiblePreferences then clears the
     * opened-settings flag and records the login as the last driver id.
     */
    fun onShowMainActivity() {
        interactor.setFinishAuth()
        interactor.setInvisiblePreferences()
    }

    fun onErrorConnection() {
        // The current sheet goes into the message, so the log shows on which sheet the connection
        // failed.
        interactor.writeLogException("Authorization: no connection on ${interactor.getState().currentSheet}")
    }

    override fun onDestroy() {
        // The interactor is torn down before the base presenter's own destroy runs.
        interactor.onDestroy()
        super.onDestroy()
    }
}
