/*
 * Drives the inspection history screen from the interactor's state. On the first view attach it
 * subscribes both observe streams and maps slices of the state to render calls. The load is
 * requested last, after the streams that take in its answer are subscribed. Rows are built only
 * when a waybill is known, because each row takes its car fields from the waybill.
 */
package ru.zenrenix.www.waybill.inspectionhistory.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspection
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.waybill.inspectionhistory.domain.InspectionHistoryInteractor
import ru.zenrenix.www.waybill.inspectionhistory.domain.InspectionHistoryState
import ru.zenrenix.www.waybill.inspectionhistory.domain.InspectionHistoryStatus
import ru.zenrenix.www.waybill.inspectionhistory.presentation.adapter.InspectionHistoryItem

/**
 * The inspections of one kind (medical or technical) of one waybill, asked of the server when the
 * screen opens; an empty list or a failed request shows a message in place of rows.
 */
@InjectViewState
class InspectionHistoryPresenter @Inject constructor(interactor: InspectionHistoryInteractor) :
    BasePresenter<InspectionHistoryState, InspectionHistoryView, InspectionHistoryInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // An error goes to LogUtils.error and ends that stream, so it stops updating the state.
        listOf(
            interactor.observeInspectionHistory(),
            interactor.observeDriverInfo()
        ).forEach { disposeOnDestroy(it.subscribe({}, LogUtils::error)) }

        // The title is skipped while the waybill is empty.
        mapStateToRender({ it.waybill }, { it.waybillInspectionType }) { (waybill, type) ->
            if (waybill.isPresent) viewState.renderTitle(waybill.get().number, type)
        }
        mapStateToRender({ it.inspectionHistoryStatus }, { it.waybill }, { it.driverInfo }) { (status, waybill, driverInfo) ->
            viewState.renderProgress(status is InspectionHistoryStatus.InProgress)
            // Any status other than Success gives an empty history, so the rows are cleared while
            // loading and after a failure.
            val history = (status as? InspectionHistoryStatus.Success)?.history.orEmpty()
            // Without a waybill the list stays empty even on Success, and missing driver info
            // gives rows with an empty driver name.
            viewState.renderList(waybill.map { w -> history.map { it.toInspectionHistoryItem(w, driverInfo.map { it.driverName }.orElse("")) } }.orElse(emptyList()))
            viewState.renderMessage(
                when {
                    status is InspectionHistoryStatus.Failure -> InspectionHistoryMessageType.NO_CONNECTION
                    // A message shows only for a failure or an empty Success. For example, Success
                    // with no inspections on a TECH screen gives NO_TECH_INSPECTIONS, while
                    // InProgress gives null.
                    status !is InspectionHistoryStatus.Success || history.isNotEmpty() -> null
                    interactor.state.waybillInspectionType == WaybillInspectionType.MEDICAL -> InspectionHistoryMessageType.NO_MEDICAL_INSPECTIONS
                    else -> InspectionHistoryMessageType.NO_TECH_INSPECTIONS
                }
            )
        }

        interactor.loadInspectionHistory()
    }
}

/**
 * Joins one inspection with its waybill's car fields and the driver name to make a list row,
 * widening the Int id to Long.
 */
private fun WaybillInspection.toInspectionHistoryItem(waybill: Waybill, driverName: String) = InspectionHistoryItem(
    id = id.toLong(),
    number = number,
    date = date,
    type = type,
    kind = kind,
    isSuccess = isSuccess,
    driverName = driverName,
    carMark = waybill.carMark,
    carModel = waybill.carModel,
    carColorName = waybill.carColorName,
    carGosNumber = waybill.carGosNumber,
    comment = comment,
)
