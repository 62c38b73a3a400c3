/*
 * Render commands of the login screen under Moxy. By default the last call of each command is kept
 * and replayed when a view attaches again. Field errors, password clearing, the auth result and
 * routing run once and are not replayed after recreation.
 */
package ru.zenrenix.www.authorization.authlogin.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.authorization.authlogin.domain.AuthLogin
import ru.zenrenix.www.authorization.authlogin.domain.AuthLoginState
import ru.zenrenix.www.authorization.authlogin.domain.FieldError
import ru.zenrenix.www.authorization.authlogin.domain.Router
import ru.zenrenix.www.core.domain.authorization.AuthServerSettings
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthLoginView : BaseView<AuthLoginState> {

    /**
     * Replayed on reattach, so the fields show the login data again after recreation.
     */
    fun renderData(data: AuthLogin)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderFieldError(field: FieldError)

    fun renderWaitConnect(wait: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderClearPassword()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderResultAuth(result: Boolean)

    fun renderServerSettings(settings: AuthServerSettings)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToNextStep(router: Router)
}
