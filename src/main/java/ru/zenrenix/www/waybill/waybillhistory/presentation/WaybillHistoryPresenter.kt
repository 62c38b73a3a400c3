/*
 * Drives the waybill history screen by reading the interactor's state and pushing it to the view.
 * On first attach it subscribes to three interactor streams for the presenter's lifetime and
 * registers render mappings over state fields. Only after that does it request the history for the
 * state's current date. View callbacks either reload history for a new date or act on a single
 * row.
 */
package ru.zenrenix.www.waybill.waybillhistory.presentation

import java.time.LocalDate
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillDownloadStatus
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillHistoryInteractor
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillHistoryState
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillHistoryStatus
import ru.zenrenix.www.waybill.waybillhistory.presentation.adapter.WaybillHistoryItem

/**
 * The waybills of the chosen day (today at first), asked of the server when the screen opens or
 * the day changes. A row's button downloads its PDF, or opens it once downloaded.
 */
@InjectViewState
class WaybillHistoryPresenter @Inject constructor(interactor: WaybillHistoryInteractor) :
    BasePresenter<WaybillHistoryState, WaybillHistoryView, WaybillHistoryInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Each stream is subscribed only for its effects, with empty item handlers. Errors are
        // logged, and each subscription is handed to disposeOnDestroy.
        listOf(
            interactor.observeWaybillHistory(),
            interactor.observeWaybillDetails(),
            interactor.observeDriverInfo()
        ).forEach { disposeOnDestroy(it.subscribe({}, LogUtils::error)) }

        mapStateToRender({ it.date }) { viewState.renderDate(it) }
        mapStateToRender({ it.waybillHistoryStatus }, { it.waybillDownloadStatuses }, { it.driverInfo }) { (status, downloads, driverInfo) ->
            val history = (status as? WaybillHistoryStatus.Success)?.history.orEmpty()
            // With no driver info present, every row gets an empty driver name.
            val driverName = driverInfo.map { it.driverName }.orElse("")
            viewState.renderProgress(status is WaybillHistoryStatus.InProgress)
            viewState.renderList(history.map { waybill ->
                waybill.toWaybillHistoryListItem(
                    driverName,
                    downloads.find { it.waybillId == waybill.id } ?: WaybillDownloadStatus.Undefined(waybill.id)
                )
            })
            // Failure shows NO_CONNECTION, and a Success with zero waybills shows NO_WAYBILLS.
            // InProgress, or a non-empty Success, clears the message with null.
            viewState.renderMessage(
                when {
                    status is WaybillHistoryStatus.Failure -> WaybillHistoryMessageType.NO_CONNECTION
                    status is WaybillHistoryStatus.Success && history.isEmpty() -> WaybillHistoryMessageType.NO_WAYBILLS
                    else -> null
                }
            )
        }

        // Loads using the date already held in state rather than a fixed day.
        interactor.loadWaybillHistory(interactor.state.date)
    }

    fun onDateSelected(date: LocalDate) = interactor.loadWaybillHistory(date)

    fun onWaybillClick(item: WaybillHistoryItem) {
        when {
            // An existing uri takes priority and opens the file. Without one, a download starts
            // unless one is already running, so a click during a download does nothing.
            item.uri != null -> viewState.openWaybill(item.uri)
            // Narrows back the id that toWaybillHistoryListItem widened with toLong.
            !item.isInProgress -> interactor.downloadWaybill(item.id.toInt())
        }
    }
}

/**
 * Flattens a waybill plus its download status into a row. Only a Downloaded status supplies a uri,
 * and only InProgress sets isInProgress.
 */
internal fun Waybill.toWaybillHistoryListItem(
    driverName: String,
    downloadStatus: WaybillDownloadStatus
): WaybillHistoryItem {
    return WaybillHistoryItem(
        id = id.toLong(),
        number = number,
        startTime = startTime,
        finishTime = finishTime,
        state = state,
        uri = (downloadStatus as? WaybillDownloadStatus.Downloaded)?.waybillDetail?.uri,
        isInProgress = downloadStatus is WaybillDownloadStatus.InProgress,
        driverName = driverName,
        carMark = carMark,
        carModel = carModel,
        carColorName = carColorName,
        carGosNumber = carGosNumber,
        medicalState = medicalState,
        medicalComment = medicalComment,
        techState = techState,
        techComment = techComment,
    )
}
