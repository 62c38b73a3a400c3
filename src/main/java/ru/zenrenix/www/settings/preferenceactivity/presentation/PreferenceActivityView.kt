/*
 * View contract of the settings activity: the presenter calls showScreen to put the opening screen
 * in place.
 */
package ru.zenrenix.www.settings.preferenceactivity.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.settings.preferenceactivity.domain.PreferenceActivityScreen
import ru.zenrenix.www.settings.preferenceactivity.domain.PreferenceActivityState

interface PreferenceActivityView : BaseView<PreferenceActivityState> {

    /**
     * OneExecutionStateStrategy runs the command once and does not replay it on re-attach, so the
     * fragments the manager restored stay.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showScreen(screen: PreferenceActivityScreen)
}
