/*
 * Declares the licence screen's commands. Moxy keeps the field texts, visibility and category
 * choices as each method's latest call and replays them to a recreated view. A field error and a
 * route run once, so neither repeats after recreation.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.CandidateDriverLicenseState
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.FieldError
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.FieldVisibility
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.Router
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CandidateDriverLicenseView : BaseView<CandidateDriverLicenseState> {
    fun renderDriverLicense(licenseNumber: String, licenseExpireDate: String, category: String)
    fun renderVisibility(visibility: FieldVisibility)
    fun renderCategories(categories: List<String>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFieldError(error: FieldError)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToNextStep(router: Router)
}
