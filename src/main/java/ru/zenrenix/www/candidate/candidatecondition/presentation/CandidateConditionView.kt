/*
 * Declares the commands a presenter sends to the candidate condition screen. By default Moxy keeps
 * only the latest call of each render method and replays it to a reattached view, while routing,
 * finishing the activity and the error toast run once.
 */
package ru.zenrenix.www.candidate.candidatecondition.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatecondition.domain.CandidateConditionState
import ru.zenrenix.www.candidate.candidatecondition.domain.DataState
import ru.zenrenix.www.candidate.candidatecondition.domain.Router
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CandidateConditionView : BaseView<CandidateConditionState> {
    fun renderCondition(text: String)
    fun renderLocalConditionText()
    fun renderConditionVisibility(state: DataState)
    fun renderNextButton(state: DataState)
    fun renderTextAgreementVisibility(state: DataState)
    fun renderProgressBar(state: DataState)

    /**
     * Runs once, so a recreated screen doesn't route again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToNextStep(router: Router)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishActivity()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorToast()
}
