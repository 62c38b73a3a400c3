/*
 * Keeps the inspection history screen's state, which starts from the injected waybill id and
 * inspection type. loadInspectionHistory marks the status InProgress and sends the request. The
 * answer reaches the state through observeInspectionHistory, which sets the waybill and the
 * filtered list on the main scheduler, while observeDriverInfo fills in the driver. Neither stream
 * changes anything until it is subscribed.
 */
package ru.zenrenix.www.waybill.inspectionhistory.domain

import io.reactivex.Completable
import java.io.IOException
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.DriverInfoRepository
import ru.zenrenix.www.core.domain.repository.WaybillRepository
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.waybill.inspectionhistory.domain.InspectionHistoryDomainModule.InspectionHistoryWaybillId

/**
 * Asks the server for the waybill's inspections of the screen's type; the answer for another
 * waybill is ignored, and a request that cannot be sent fails the load.
 */
class InspectionHistoryModel @Inject constructor(
    schedulers: RxSchedulers,
    @InspectionHistoryWaybillId waybillId: Int,
    waybillInspectionType: WaybillInspectionType,
    private val waybillRepository: WaybillRepository,
    private val driverInfoRepository: DriverInfoRepository
) : BaseModel<InspectionHistoryState>(
    startState = InspectionHistoryState(waybillId, waybillInspectionType),
    schedulers = schedulers
), InspectionHistoryInteractor {

    /**
     * Answers for other waybills are dropped. From a matching answer only inspections of this
     * screen's type are kept; for example, a MEDICAL screen drops TECH entries. The waybill is
     * stored for the title and the car fields.
     */
    override fun observeInspectionHistory(): Completable =
        waybillRepository.observeWaybillInspections()
            .observeOn(schedulers.main())
            .filter { (waybill, _) -> waybill.id == state.waybillId }
            .doOnNext { (waybill, history) ->
                updateState(
                    state.copy(
                        waybill = Optional.of(waybill),
                        inspectionHistoryStatus = InspectionHistoryStatus.Success(history.filter { it.type == state.waybillInspectionType })
                    )
                )
            }
            .ignoreElements()

    override fun observeDriverInfo(): Completable =
        driverInfoRepository.observeDriverInfo()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(driverInfo = Optional.of(it))) }
            .ignoreElements()

    override fun loadInspectionHistory() {
        updateState(state.copy(inspectionHistoryStatus = InspectionHistoryStatus.InProgress))
        // A false result means nothing was sent and no answer will come, so the status becomes
        // Failure at once. Otherwise InProgress stays until an answer arrives.
        if (!waybillRepository.sendGetWaybillInspections(state.waybillId, state.waybillInspectionType)) {
            updateState(state.copy(inspectionHistoryStatus = InspectionHistoryStatus.Failure(IOException("No connection"))))
        }
    }
}
