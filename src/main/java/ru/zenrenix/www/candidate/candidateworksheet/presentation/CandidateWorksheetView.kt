/*
 * Declares the commands a presenter sends to the worksheet screen through Moxy's view state. By
 * default, the last call of each command is kept and replayed when a view attaches again, so the
 * cards, the result and the send button come back after recreation. Routing and the error toast
 * run once and are not replayed.
 */
package ru.zenrenix.www.candidate.candidateworksheet.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.CardState
import ru.zenrenix.www.candidate.candidateworksheet.domain.CandidateWorksheetState
import ru.zenrenix.www.candidate.candidateworksheet.domain.CreationResultState
import ru.zenrenix.www.candidate.candidateworksheet.domain.Router
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CandidateWorksheetView : BaseView<CandidateWorksheetState> {
    fun renderCards(driver: CardState, car: CardState, photo: CardState, photoIsVisible: Boolean)
    fun renderResult(result: CreationResultState)
    fun renderSendButton(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToSheet(router: Router)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorToast()
}
