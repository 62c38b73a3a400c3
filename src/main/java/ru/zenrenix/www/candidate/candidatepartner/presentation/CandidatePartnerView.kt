/*
 * View contract for the partner screen: each command keeps its latest call and replays it to a
 * re-attached view, while opening the worksheet runs only once, so a recreated screen doesn't
 * navigate again.
 */
package ru.zenrenix.www.candidate.candidatepartner.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartner
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartnerState
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CandidatePartnerView : BaseView<CandidatePartnerState> {
    fun renderPartners(list: List<CandidatePartner>, currentPartner: CandidatePartner?)
    fun renderButtonForward(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCandidateWorkSheet(driverId: Long)
}
