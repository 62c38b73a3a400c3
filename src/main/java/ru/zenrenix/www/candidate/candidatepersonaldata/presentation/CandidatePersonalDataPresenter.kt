/*
 * Personal data screen's presenter. On first attach it asks for the city list, loads the stored
 * data once into the fields, and binds the visibility, city list, field error and router slices of
 * state to the view. A router other than StartRoute saves the data first and navigates only when
 * the save completes; if saving fails, the error is logged and the screen stays.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalDataInteractor
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalDataState
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.FieldError
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.Router
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
internal class CandidatePersonalDataPresenter @Inject constructor(
    interactor: CandidatePersonalDataInteractor
) : BasePresenter<CandidatePersonalDataState, CandidatePersonalDataView, CandidatePersonalDataInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Nothing is taken from this call here; the view gets cities only through the cityList
        // slice below.
        interactor.getCityList()
        disposeOnDestroy(interactor.getPersonalData().subscribeBy(onSuccess = { data ->
            viewState.renderPersonalData(data.name, data.birthdate, data.address, data.city, data.phone, data.email, data.isMale, data.inn, data.insuranceNumber)
        }, onError = LogUtils::logException))

        mapStateToRender({ s -> s.dataVisibility }) { viewState.renderVisibility(it) }
        mapStateToRender({ s -> s.cityList }) { viewState.renderCityList(it) }
        mapStateToRender({ s -> s.dataError }) { if (it != FieldError.None) viewState.showFieldError(it) }
        // The data is stored before the worksheet goes on to the next step.
        mapStateToRender({ s -> s.router }) { router ->
            if (router != Router.StartRoute) disposeOnDestroy(
                interactor.savePersonalData().ioToMain()
                    .subscribeBy(onComplete = { viewState.routeToNextStep(router) }, onError = LogUtils::logException)
            )
        }
    }

    /**
     * Raw text goes only to the interactor's check; saving and moving on are driven by the router
     * slice bound above, not by this call.
     */
    fun onNextClick(name: String, address: String, city: String, birthdate: String, phone: String, email: String, isMale: Boolean, inn: String, insuranceNumber: String) =
        interactor.checkCorrectPersonalData(name, address, city, birthdate, phone, email, isMale, routeToNext = true, inn = inn, insuranceNumber = insuranceNumber)
}
