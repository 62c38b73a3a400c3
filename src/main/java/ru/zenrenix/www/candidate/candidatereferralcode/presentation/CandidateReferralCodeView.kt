/*
 * Commands of the referral code screen. The button, error and driver block keep their last call
 * and are replayed when the view attaches again. Filling the field, routing and the error message
 * run once, so recreation does not repeat them.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralCodeState
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CandidateReferralCodeView : BaseView<CandidateReferralCodeState> {
    fun renderCheckButton(isEnabled: Boolean)
    fun renderCodeError(isIncorrect: Boolean)
    fun renderReferralDriver(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderReferralCode(referralCode: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToPartners()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToWorksheet(driverId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorToast()
}
