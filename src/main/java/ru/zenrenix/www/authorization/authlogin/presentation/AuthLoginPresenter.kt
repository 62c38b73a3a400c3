/*
 * Connects the login view to AuthLoginInteractor. On first attach it subscribes to the
 * interactor's server settings, authorization, confirm-code, SMS, double-authorization and
 * deep-link streams, then ties parts of AuthLoginState to render calls on AuthLoginView. User
 * actions from the view go straight to the interactor, which changes the state those renders read.
 * Stream errors are only logged through LogUtils, and the subscriptions are disposed when the
 * presenter is destroyed.
 */
package ru.zenrenix.www.authorization.authlogin.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.authorization.authlogin.domain.AuthLoginInteractor
import ru.zenrenix.www.authorization.authlogin.domain.AuthLoginState
import ru.zenrenix.www.authorization.authlogin.domain.FieldError
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class AuthLoginPresenter @Inject constructor(
    interactor: AuthLoginInteractor
) : BasePresenter<AuthLoginState, AuthLoginView, AuthLoginInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Each stream is subscribed once here and kept until destroy. An error is only logged, so
        // a failing stream stops without a crash or a retry.
        disposeOnDestroy(
            interactor.getAuthServerSettings().subscribeBy(onError = LogUtils::logException),
            interactor.observeAuthResult().subscribeBy(onError = LogUtils::logException),
            interactor.observeStartAuthWithConfirmCode().subscribeBy(onError = LogUtils::logException),
            interactor.observeSMSAuthSent().subscribeBy(onError = LogUtils::logException),
            interactor.getDoubleAuthorization().subscribeBy(onError = LogUtils::logException),
            interactor.getApplyDeepLinkObservable().subscribeBy(onError = LogUtils::logException)
        )

        mapStateToRender({ state -> state.loginData }) { loginData -> viewState.renderData(loginData) }

        mapStateToRender({ state -> state.authServerSettings }) { settings -> viewState.renderServerSettings(settings) }

        // The wait flag goes to the view as is, so the view decides how a pending connect looks.
        mapStateToRender({ state -> state.waitConnect }) { wait -> viewState.renderWaitConnect(wait) }

        // A refused password is cleared before the error is shown on the fields.
        mapStateToRender({ state -> state.fieldError }) { fieldError ->
            if (fieldError == FieldError.IncorrectLoginOrPass) viewState.renderClearPassword()
            viewState.renderFieldError(fieldError)
        }

        mapStateToRender({ state -> state.isAuthorized }) { isAuthorized -> viewState.renderResultAuth(isAuthorized) }

        // Routing is a one-shot command in the view, so a route already taken is not replayed when
        // the view attaches again.
        mapStateToRender({ state -> state.router }) { router -> viewState.routeToNextStep(router) }
    }

    /**
     * The duplicate-driver flag is reset before the new credentials are saved, so the attempt
     * started by saving does not begin with the earlier attempt's duplicate state.
     */
    fun onEnterButtonClick(login: String, password: String, carId: String, useCarId: Boolean) {
        interactor.resetDuplicateDriver()
        interactor.saveLoginData(login, password, carId, useCarId)
    }

    fun checkPhone(login: String) = interactor.checkPhone(login)

    fun setLoadingAuthSettingsMode(authMode: Boolean) = interactor.setLoadingAuthSettingsMode(authMode)

    fun onLoadingAuthSettingsMode() = interactor.onLoadingAuthSettingsMode()

    fun saveLoginAndCarId(login: String, carId: String) = interactor.saveLoginAndCarId(login, carId)

    fun onResume() = interactor.onResume()
}
