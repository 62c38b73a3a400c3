/*
 * Loads the car's attributes on the first attach and redraws all rows from each new list. Edits go
 * straight into the interactor's state; Next stores the list, and the route the model sets after
 * storing moves the view on.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributeRouter
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesInteractor
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CarAttributesPresenter @Inject constructor(
    interactor: CarAttributesInteractor
) : BasePresenter<CarAttributesState, CarAttributesView, CarAttributesInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(interactor.getAttributes().subscribeBy(onError = LogUtils::logException))
        mapStateToRender({ s -> s.attributes }) { attributes -> viewState.renderAttributes(attributes.map { it.toListItem() }) }
        // StartRoute is skipped, so with the model's reset the view navigates once per finished
        // save.
        mapStateToRender({ s -> s.router }) { router -> if (router != CarAttributeRouter.StartRoute) viewState.routeToNextStep(router) }
    }

    fun onAttributeValue(id: Int, value: String) = interactor.setAttributeValue(id, value)

    fun onNextClick() = disposeOnDestroy(interactor.saveAttributes().subscribeBy(onError = LogUtils::logException))
}
