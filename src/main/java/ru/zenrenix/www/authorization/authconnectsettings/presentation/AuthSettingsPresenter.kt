/*
 * Presenter of the settings screen. It keeps the connect-result and deep-link streams subscribed
 * for its lifetime and maps state slices to view calls. Field checks, saving and the connect
 * outcome are handled by the interactor. The presenter only reacts to settingsData, waitConnect,
 * dataError and resultConnect.
 */
package ru.zenrenix.www.authorization.authconnectsettings.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.authorization.authconnectsettings.domain.AuthSettingsInteractor
import ru.zenrenix.www.authorization.authconnectsettings.domain.AuthSettingsState
import ru.zenrenix.www.authorization.authconnectsettings.domain.ConnectResult
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class AuthSettingsPresenter @Inject constructor(
    interactor: AuthSettingsInteractor
) : BasePresenter<AuthSettingsState, AuthSettingsView, AuthSettingsInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Neither stream's values are used here, so whatever they do happens inside the
        // interactor's streams; errors are only logged.
        disposeOnDestroy(
            interactor.getConnectResult().subscribeBy(onError = LogUtils::logException),
            interactor.applyDeepLinkObservable().subscribeBy(onError = LogUtils::logException)
        )

        // isAvailablePort is read from the current state at render time. A change to it alone does
        // not re-render, since only settingsData is watched.
        mapStateToRender({ state -> state.settingsData }) { settings ->
            viewState.renderSettings(settings, interactor.getState().isAvailablePort)
        }

        mapStateToRender({ state -> state.waitConnect }) { wait -> viewState.renderWaitConnect(wait) }

        mapStateToRender({ state -> state.dataError }) { error ->
            if (error.isError()) viewState.renderFieldError(error)
        }

        mapStateToRender({ state -> state.resultConnect }) { result ->
            when (result) {
                // routeToLogin and renderConnectError are one-shot view calls, so each outcome
                // acts once; None leaves the screen as it is.
                ConnectResult.Success -> viewState.routeToLogin()
                ConnectResult.Error -> viewState.renderConnectError()
                ConnectResult.None -> Unit
            }
        }
    }

    fun onConnectClick(address: String, port: String) = interactor.checkCorrectSettings(address, port)

    fun saveSettings(address: String, port: String) = interactor.saveSettings(address, port)
}
