/*
 * Fills the licence fields once from storage on first attach, then renders the model's field
 * visibility, categories and field errors as they change. A next click asks the interactor to
 * check the typed text with routeToNext set. When the model then sets a route other than
 * StartRoute, the presenter saves the licence and navigates only after the save completes; a
 * failed save is only logged.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.CandidateDriverLicenseInteractor
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.CandidateDriverLicenseState
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.FieldError
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.Router
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CandidateDriverLicensePresenter @Inject constructor(
    interactor: CandidateDriverLicenseInteractor
) : BasePresenter<CandidateDriverLicenseState, CandidateDriverLicenseView, CandidateDriverLicenseInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Rendered straight from the result rather than through state, so later state changes
        // don't refill the fields.
        disposeOnDestroy(interactor.getDriverLicense().subscribeBy(onSuccess = { data ->
            viewState.renderDriverLicense(data.licenseNumber, data.licenseExpireDate, data.category)
        }, onError = LogUtils::logException))

        mapStateToRender({ s -> s.dataVisibility }) { viewState.renderVisibility(it) }
        mapStateToRender({ s -> s.categories }) { viewState.renderCategories(it) }
        // None is skipped, so a shown error stays until a later error call replaces it.
        mapStateToRender({ s -> s.fieldError }) { if (it != FieldError.None) viewState.showFieldError(it) }
        // The licence is stored before the worksheet goes on to the next step.
        mapStateToRender({ s -> s.route }) { route ->
            if (route != Router.StartRoute) disposeOnDestroy(
                interactor.saveDriverLicense().ioToMain()
                    .subscribeBy(onComplete = { viewState.routeToNextStep(route) }, onError = LogUtils::logException)
            )
        }
    }

    /**
     * The check's outcome reaches the view only through state, as a fieldError or a route.
     */
    fun onNextClick(licenseNumber: String, licenseExpireDate: String, category: String) =
        interactor.checkCorrectDriverLicense(licenseNumber, licenseExpireDate, category, routeToNext = true)
}
