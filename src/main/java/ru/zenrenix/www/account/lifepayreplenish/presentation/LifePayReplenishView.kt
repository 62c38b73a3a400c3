/*
 * Commands the top-up presenter sends to its screen. The account and button renders use
 * AddToEndSingleStrategy, so a reattached view gets only the latest call of each. Opening the
 * LifePay app runs once and is not replayed.
 */
package ru.zenrenix.www.account.lifepayreplenish.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.account.lifepayreplenish.domain.DriverInfo
import ru.zenrenix.www.account.lifepayreplenish.domain.LifePayReplenishState
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.BaseView

interface LifePayReplenishView : BaseView<LifePayReplenishState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderAccount(account: Account)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderButtonReplenish(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLifePayApplication(driverInfo: DriverInfo, replenishSum: Float)
}
