/*
 * Passport screen's view contract: the filled fields are kept and replayed to a re-attached view,
 * while a field error and navigation run once only, so recreating the screen neither shows an old
 * error again nor repeats the move to the next sheet.
 */
package ru.zenrenix.www.candidate.candidatepassport.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatepassport.domain.CandidatePassportState
import ru.zenrenix.www.candidate.candidatepassport.domain.FieldError
import ru.zenrenix.www.candidate.candidatepassport.domain.Router
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CandidatePassportView : BaseView<CandidatePassportState> {
    fun renderPassportData(passNumber: String, passDate: String, passIssue: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFieldError(error: FieldError)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToNextStep(router: Router)
}
