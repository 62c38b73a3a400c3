/*
 * Moxy view contract for the car sheet. By the default AddToEndSingle strategy the latest call of
 * each render command is replayed to a re-attached view, so fields, visibility and lists come back
 * after recreation; showFieldError and routeToNextStep run once and are not replayed, so
 * recreation neither repeats an error nor navigates again.
 */
package ru.zenrenix.www.candidate.candidatecar.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatecar.domain.CandidateCarState
import ru.zenrenix.www.candidate.candidatecar.domain.FieldError
import ru.zenrenix.www.candidate.candidatecar.domain.FieldVisibility
import ru.zenrenix.www.candidate.candidatecar.domain.Router
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CandidateCarView : BaseView<CandidateCarState> {
    fun renderCar(mark: String, model: String, color: String, number: String, year: String)
    fun renderVisibility(visibility: FieldVisibility)
    fun renderLists(marks: List<String>, models: List<String>, colors: List<String>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFieldError(error: FieldError)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToNextStep(router: Router)
}
