/*
 * Drives the waybill list screen. On first attach it keeps the interactor's waybill feed
 * subscribed until the presenter is destroyed. It turns each state into view calls for the rows,
 * the spinner and the empty placeholder. A tap on a waybill starts a shift from it, and the screen
 * closes only when that succeeds.
 */
package ru.zenrenix.www.waybill.waybilllist.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.waybill.waybilllist.domain.WaybillListInteractor
import ru.zenrenix.www.waybill.waybilllist.domain.WaybillListState
import ru.zenrenix.www.waybill.waybilllist.presentation.adapter.WaybillListItem

@InjectViewState
class WaybillListPresenter @Inject constructor(
    interactor: WaybillListInteractor
) : BasePresenter<WaybillListState, WaybillListView, WaybillListInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Errors end the feed and are only logged; nothing about them reaches the view.
        disposeOnDestroy(interactor.observeWaybills().subscribeBy(onError = LogUtils::logException))

        mapStateToRender({ state -> state.waybillList }) { waybills ->
            viewState.renderList(waybills.map { it.toWaybillListItem() })
        }
        mapStateToRender({ state -> state.isInProgress }, { state -> state.waybillList.isEmpty() }) { (isInProgress, isEmpty) ->
            viewState.renderProgress(isInProgress)
            // The placeholder shows only for an empty list once loading is over. In progress with
            // no waybills shows the spinner alone, and idle with none shows the placeholder.
            viewState.renderNoData(!isInProgress && isEmpty)
        }
    }

    fun onWaybillClick(id: Long) {
        // Rows carry ids as Long while startShift takes Int; a false result leaves the screen
        // open.
        if (interactor.startShift(id.toInt())) viewState.close()
    }

    private fun Waybill.toWaybillListItem() = WaybillListItem(
        id = id.toLong(),
        number = number,
        startTime = startTime,
        finishTime = finishTime,
        state = state,
        carMark = carMark,
        carModel = carModel,
        carColorName = carColorName,
        carGosNumber = carGosNumber,
        medicalState = medicalState,
        medicalComment = medicalComment,
        techState = techState,
        techComment = techComment
    )
}
