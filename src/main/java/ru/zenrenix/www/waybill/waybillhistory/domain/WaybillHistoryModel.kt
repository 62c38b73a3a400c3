/*
 * Keeps the waybill history screen's state: the chosen day, its waybills, the driver, and one
 * download status per waybill. loadWaybillHistory records the day and sends the request, and
 * observeWaybillHistory accepts only answers whose date matches the recorded day, so a late answer
 * for an earlier pick is dropped. downloadWaybill sends a detail request, and
 * observeWaybillDetails turns the answer into Downloaded or Undefined. Each stream updates the
 * state on the main scheduler, and only while it is subscribed.
 */
package ru.zenrenix.www.waybill.waybillhistory.domain

import io.reactivex.Completable
import java.io.IOException
import java.time.LocalDate
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.DriverInfoRepository
import ru.zenrenix.www.core.domain.repository.WaybillRepository

/**
 * The waybills of a day, asked of the server; an answer for another day is ignored. A waybill's PDF
 * is asked for on demand and kept as a file: its status goes InProgress, then Downloaded, or back to
 * Undefined when the server has none or the request cannot be sent.
 */
class WaybillHistoryModel @Inject constructor(
    schedulers: RxSchedulers,
    private val waybillRepository: WaybillRepository,
    private val driverInfoRepository: DriverInfoRepository
) : BaseModel<WaybillHistoryState>(WaybillHistoryState(), schedulers), WaybillHistoryInteractor {

    override fun observeWaybillHistory(): Completable =
        waybillRepository.observeWaybillHistory()
            .observeOn(schedulers.main())
            .filter { (date, _) -> date == state.date }
            .doOnNext { (_, history) -> updateState(state.copy(waybillHistoryStatus = WaybillHistoryStatus.Success(history))) }
            .ignoreElements()

    /**
     * An empty detail resets the status to Undefined. A present one becomes Downloaded under the
     * waybill id carried by the answer.
     */
    override fun observeWaybillDetails(): Completable =
        waybillRepository.observeWaybillDetails()
            .observeOn(schedulers.main())
            .doOnNext { (waybillId, detail) ->
                setDownloadStatus(
                    detail.map<WaybillDownloadStatus> { WaybillDownloadStatus.Downloaded(waybillId, it) }
                        .orElse(WaybillDownloadStatus.Undefined(waybillId))
                )
            }
            .ignoreElements()

    override fun observeDriverInfo(): Completable =
        driverInfoRepository.observeDriverInfo()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(driverInfo = Optional.of(it))) }
            .ignoreElements()

    override fun loadWaybillHistory(date: LocalDate) {
        // The day is stored before the request is sent, so the date filter already matches the
        // answer to this request.
        updateState(state.copy(date = date, waybillHistoryStatus = WaybillHistoryStatus.InProgress))
        if (!waybillRepository.sendGetWaybillHistory(date)) {
            updateState(state.copy(waybillHistoryStatus = WaybillHistoryStatus.Failure(IOException("No connection"))))
        }
    }

    override fun downloadWaybill(waybillId: Int) {
        setDownloadStatus(WaybillDownloadStatus.InProgress(waybillId))
        if (!waybillRepository.sendGetWaybillDetail(waybillId)) setDownloadStatus(WaybillDownloadStatus.Undefined(waybillId))
    }

    /**
     * Replaces any earlier status for the same waybill, leaving at most one per id. For example,
     * [InProgress(5), Downloaded(7)] plus Downloaded(5) becomes [Downloaded(7), Downloaded(5)].
     */
    private fun setDownloadStatus(status: WaybillDownloadStatus) = updateState(
        state.copy(waybillDownloadStatuses = state.waybillDownloadStatuses.filter { it.waybillId != status.waybillId } + status)
    )
}
