/*
 * Moxy view contract of the settings screen. The settings and the wait indicator replay their last
 * call after recreation. Field errors, the connect error and the move to login run once and are
 * not replayed.
 */
package ru.zenrenix.www.authorization.authconnectsettings.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.authorization.authconnectsettings.domain.AuthSettingsState
import ru.zenrenix.www.authorization.authconnectsettings.domain.ConnectSetting
import ru.zenrenix.www.authorization.authconnectsettings.domain.FieldError
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthSettingsView : BaseView<AuthSettingsState> {

    fun renderSettings(settings: ConnectSetting, isAvailablePort: Boolean)

    fun renderWaitConnect(wait: Boolean)

    /**
     * The presenter calls this only when the value isError, so the view never receives a non-error
     * value.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderFieldError(field: FieldError)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderConnectError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToLogin()
}
