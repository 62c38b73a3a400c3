/*
 * Calls the presenter makes on the cashbox screen. AddToEndSingleStrategy keeps only the latest
 * call of each render method and replays it when a view attaches again. OneExecutionStateStrategy
 * runs a message, dialog or closing call once, waiting for a view if none is attached.
 */
package ru.zenrenix.www.cashbox.maincashbox.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.cashbox.maincashbox.domain.MainCashboxState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

interface MainCashboxView : BaseView<MainCashboxState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderCashboxBlocked(isBlocked: Boolean, reason: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderShimmerBalance(needShimmer: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderBalance(balance: Float, currency: String)

    /**
     * isButtonCloseEnabled is passed apart from isBlocked; the presenter sets it to the opposite
     * of isBlocked.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderAcceptButton(isOpened: Boolean, isBlocked: Boolean, isButtonCloseEnabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderControlButtons(isOpened: Boolean, isBlocked: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderMenu(list: List<BaseListItem>)

    /**
     * Shown in place of the button renders, which the presenter skips while offline.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderNoConnect()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderProgressOnButton(isProgress: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun myCashboxIsOpened()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeMyCashbox()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCashboxClosedMessage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNeedCashboxWithdrawDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNeedCloseOrder()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNoConnectionMessage()
}
