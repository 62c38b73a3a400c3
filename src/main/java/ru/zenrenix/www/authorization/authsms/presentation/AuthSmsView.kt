/*
 * Declares the commands the SMS code screen's presenter sends to its view through Moxy's view
 * state. The render methods carry screen state, and the rest are one-off events.
 */
package ru.zenrenix.www.authorization.authsms.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.authorization.authsms.domain.AuthConfirmResult
import ru.zenrenix.www.authorization.authsms.domain.AuthSmsState
import ru.zenrenix.www.core.presentation.BaseView

/**
 * Under this default strategy, each new call replaces that method's earlier queued call, so a
 * reattached view replays only the latest render of each kind.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthSmsView : BaseView<AuthSmsState> {

    fun renderCodeWasSent(confirmMethod: AuthSmsConfirmCodeMethod)

    fun renderCode(code: String, codeSize: Int)

    fun renderAuthError(confirmationResult: AuthConfirmResult)

    fun renderCodeTimeOut(timeout: Long)

    fun renderButtonConfirm(isEnabled: Boolean)

    /**
     * One-execution commands are not kept for replay, so a recreated view does not repeat the
     * registration.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun registerSmsReceiver()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun unRegisterSmsReceiver()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(messageType: AuthSmsMessageType)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWrongMessage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishWithResult(isRecovery: Boolean, login: Int, password: String)
}
