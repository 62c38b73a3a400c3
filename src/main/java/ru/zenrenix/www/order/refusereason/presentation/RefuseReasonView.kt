/*
 * Moxy view of the refusal dialog: the reason list and comment visibility, the Done button's
 * enabled state, and the close that delivers the result.
 */
package ru.zenrenix.www.order.refusereason.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.order.refusereason.domain.RefuseReasonState
import ru.zenrenix.www.order.refusereason.presentation.adapter.RefuseReasonItem

@StateStrategyType(AddToEndSingleStrategy::class)
internal interface RefuseReasonView : BaseView<RefuseReasonState> {

    fun renderReasons(reasons: List<RefuseReasonItem>, isCommentVisible: Boolean)

    fun renderButtonDone(isEnabled: Boolean)

    /**
     * Runs once, so a recreated dialog does not post its result and close a second time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeWithResult(refuseReasonId: Int, comment: String)
}
