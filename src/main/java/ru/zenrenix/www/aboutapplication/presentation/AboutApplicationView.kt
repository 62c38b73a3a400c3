/*
 * Moxy view of the about screen; by default the last call of each method is replayed to a
 * reattached view.
 */
package ru.zenrenix.www.aboutapplication.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.aboutapplication.domain.AboutApplicationState
import ru.zenrenix.www.aboutapplication.domain.PermissionsState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.permissions.DeviceTypeEnum

@StateStrategyType(AddToEndSingleStrategy::class)
interface AboutApplicationView : BaseView<AboutApplicationState> {

    fun renderDriverPayId(driverPayId: String)

    fun renderPermissions(permissionsState: PermissionsState)

    fun applyClickListener(deviceType: DeviceTypeEnum)

    /**
     * One-execution strategy: the copy runs once and is not repeated when the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun copySettingsToClipBoard(text: String)
}
