/*
 * Runs the confirm-code screen. On first attach it calls the interactor's onCreate, subscribes to
 * its six streams and maps AuthSmsState to AuthSmsView. That mapping turns the server's code
 * method into the way the screen says the code was sent, and the confirm result into messages or
 * finishing. Typed or SMS-read codes reach the state through onConfirmCodeChanged and onEditText,
 * and each send or resend is subscribed per tap. onResume and onPause register and unregister the
 * SMS receiver in pairs, guarded by isSmsReceiverRegistered.
 */
package ru.zenrenix.www.authorization.authsms.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.authorization.authsms.domain.AuthConfirmResult
import ru.zenrenix.www.authorization.authsms.domain.AuthSmsInteractor
import ru.zenrenix.www.authorization.authsms.domain.AuthSmsState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.authorization.AuthConfirmCodeMethod
import ru.zenrenix.www.core.domain.authorization.AuthorizationMethod
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class AuthSmsPresenter @Inject constructor(
    interactor: AuthSmsInteractor
) : BasePresenter<AuthSmsState, AuthSmsView, AuthSmsInteractor>(interactor) {

    /**
     * Tracks whether the view was asked to register the SMS receiver, so onPause unregisters only
     * what onResume registered.
     */
    private var isSmsReceiverRegistered = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Called once per presenter, before any stream is subscribed.
        interactor.onCreate()
        disposeOnDestroy(
            interactor.observeAuthServerSettings().subscribeBy(onError = LogUtils::logException),
            interactor.observeAuthResult().subscribeBy(onError = LogUtils::logException),
            interactor.observeStartAuthWithConfirmCode().subscribeBy(onError = LogUtils::logException),
            interactor.observeFinishAuthWithConfirmCode().subscribeBy(onError = LogUtils::logException),
            interactor.observeConfirmCodeTimeOut().subscribeBy(onError = LogUtils::logException),
            interactor.observeDuplicateAuthorization().subscribeBy(onError = LogUtils::logException)
        )

        // Any method other than CALL and EMAIL, SMS included, is shown as an SMS to the driver's
        // phone; the call case gets the phone as well.
        mapStateToRender({ state -> state.authServerSettings.confirmCodeMethod to state.driverPhone }) { (method, phone) ->
            viewState.renderCodeWasSent(
                when (method) {
                    AuthConfirmCodeMethod.CALL -> AuthSmsConfirmCodeMethod.Call(phone)
                    AuthConfirmCodeMethod.EMAIL -> AuthSmsConfirmCodeMethod.Email("")
                    else -> AuthSmsConfirmCodeMethod.Sms(phone)
                }
            )
        }

        // Code and expected length are selected as a pair, so the code is always drawn with the
        // length from the current server settings.
        mapStateToRender({ state -> state.confirmCode to state.authServerSettings.confirmCodeSize }) { (code, size) ->
            viewState.renderCode(code, size)
        }

        mapStateToRender({ state -> state.confirmCodeTimeOut }) { timeout -> viewState.renderCodeTimeOut(timeout) }

        mapStateToRender({ state -> state.isConfirmCodeEntered }) { isEnabled ->
            viewState.renderButtonConfirm(isEnabled)
        }

        mapStateToRender({ state -> state.isConfirmCodeSending }) { isSending ->
            if (isSending) viewState.showWrongMessage()
        }

        // renderAuthError receives every result, success included; the when below then adds a
        // one-off message or the finish.
        mapStateToRender({ state -> state.authConfirmResult }) { result ->
            viewState.renderAuthError(result)
            when (result) {
                AuthConfirmResult.SuccessSendCode -> viewState.showMessage(AuthSmsMessageType.CODE_WAS_SENT)
                AuthConfirmResult.NoConnection -> viewState.showMessage(AuthSmsMessageType.NO_RESPONSE_FROM_SERVER)
                // The first argument is true only for login-and-password authorization. Driver id
                // and password come from the finish-with-code answer kept in the state.
                AuthConfirmResult.SuccessAuth -> with(interactor.getState()) {
                    // A recovered password is shown before the login goes on.
                    viewState.finishWithResult(
                        authorizationMethod == AuthorizationMethod.LOGIN_PASSWORD,
                        finishAuthWithConfirmCode.driverId,
                        finishAuthWithConfirmCode.password
                    )
                }
                else -> Unit
            }
        }
    }

    fun onConfirmCodeChanged(code: String) = interactor.setConfirmCode(code)

    fun onEditText(text: String) = interactor.onEditText(text)

    fun onSendCodeAgainClick() {
        // Each resend tap subscribes anew, and each subscription is kept until destroy.
        disposeOnDestroy(interactor.requestConfirmCode().subscribeBy(onError = LogUtils::logException))
    }

    fun onButtonConfirmClick() {
        disposeOnDestroy(interactor.sendConfirmCode().subscribeBy(onError = LogUtils::logException))
    }

    /**
     * A code read from the SMS is entered and sent as if typed.
     */
    fun onAutoConfirmCodeFromSms(code: String) {
        // Same order as a user: the code is stored, the text edit is reported, then the send runs.
        onConfirmCodeChanged(code)
        onEditText(code)
        onButtonConfirmClick()
    }

    /**
     * Incoming SMS are read only while the screen is shown and the code comes by SMS.
     */
    fun onResume() {
        // For CALL or EMAIL codes nothing is registered and the flag stays false.
        if (interactor.getState().authServerSettings.confirmCodeMethod == AuthConfirmCodeMethod.SMS) {
            isSmsReceiverRegistered = true
            viewState.registerSmsReceiver()
        }
    }

    fun onPause() {
        // Example: with a CALL method, onResume followed by onPause never touches the receiver.
        // With SMS, onPause clears the flag before unregistering.
        if (isSmsReceiverRegistered) {
            isSmsReceiverRegistered = false
            viewState.unRegisterSmsReceiver()
        }
    }
}
