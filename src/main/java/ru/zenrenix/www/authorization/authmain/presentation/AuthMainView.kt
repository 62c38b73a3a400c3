/*
 * Render commands of the authorization activity under Moxy. Commands default to AddToEndSingle, so
 * the last call of each is replayed when the view attaches again. The first-fragment, connect
 * result, theme, login navigation and finish commands run once and are then dropped, so a
 * recreated activity does not repeat a navigation.
 */
package ru.zenrenix.www.authorization.authmain.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.authorization.authmain.domain.AuthMainState
import ru.zenrenix.www.authorization.authmain.domain.AuthSheet
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthMainView : BaseView<AuthMainState> {

    fun onChangedCurrentSheet(sheet: AuthSheet)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderFirstFragment(sheet: AuthSheet, isDeepLinkMode: Boolean, isDuplicateDriverError: Boolean)

    /**
     * The flags come from one AuthConnectResultData, so showAuth and showError are never both true
     * in a single call.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderConnectToServer(
        successAuth: Boolean, showAuth: Boolean, showError: Boolean,
        isAuthBeforeStart: Boolean, useCandidate: Boolean,
        isDeepLinkMode: Boolean, currentSheet: AuthSheet
    )

    fun renderProgressBar(isVisible: Boolean)

    fun renderFragmentContainer(isFragmentVisible: Boolean)

    fun renderLoadingAuthSettings(isAuthMode: Boolean)

    /**
     * An empty string arrives when the phone is not to be shown.
     */
    fun renderButtonPhone(phone: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onChangeTheme()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToLogin()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishActivity()
}
