/*
 * Loads the attributes on first attach and renders each change of the list as list items. It
 * routes once the model reports the attributes stored. Edits and the next click go straight to the
 * interactor.
 */
package ru.zenrenix.www.candidate.candidatedriverattribute.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatecarattribute.presentation.toListItem
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesInteractor
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class DriverAttributesPresenter @Inject constructor(
    interactor: DriverAttributesInteractor
) : BasePresenter<DriverAttributesState, DriverAttributesView, DriverAttributesInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Errors are only logged, and the subscription is disposed along with the presenter.
        disposeOnDestroy(interactor.getAttributes().subscribeBy(onError = LogUtils::logException))
        mapStateToRender({ s -> s.attributes }) { attributes -> viewState.renderAttributes(attributes.map { it.toListItem() }) }
        // The null router set right after each route renders nothing.
        mapStateToRender({ s -> s.router }) { router -> router?.let(viewState::routeToNextStep) }
    }

    fun onAttributeValue(id: Int, value: String) = interactor.setAttributeValue(id, value)

    /**
     * Each click subscribes a new save. On failure the error is logged and no route is set.
     */
    fun onNextClick() = disposeOnDestroy(interactor.saveAttributes().subscribeBy(onError = LogUtils::logException))
}
