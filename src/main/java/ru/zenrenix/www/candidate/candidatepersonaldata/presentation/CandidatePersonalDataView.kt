/*
 * Personal data screen's view contract. Data, visibility and city list commands keep their latest
 * call per method and replay it to a re-attached view, so a recreated screen comes back filled;
 * field errors and navigation run once and are not replayed, so an old error or a move to the next
 * sheet isn't repeated.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalDataState
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.FieldError
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.FieldVisibility
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.Router
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
internal interface CandidatePersonalDataView : BaseView<CandidatePersonalDataState> {
    fun renderPersonalData(name: String, birthdate: String, address: String, city: String, phone: String, email: String, isMale: Boolean, inn: String, insuranceNumber: String)
    fun renderVisibility(visibility: FieldVisibility)
    fun renderCityList(cities: List<String>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFieldError(error: FieldError)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToNextStep(router: Router)
}
