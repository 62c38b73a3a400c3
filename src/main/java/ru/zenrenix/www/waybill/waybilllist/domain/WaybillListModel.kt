package ru.zenrenix.www.waybill.waybilllist.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.WaybillRepository
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState

/**
 * The open waybills the server offers for a shift; the driver picks one and the shift starts on it.
 */
class WaybillListModel @Inject constructor(
    schedulers: RxSchedulers,
    private val waybillRepository: WaybillRepository,
    private val repository: WaybillListRepository
) : BaseModel<WaybillListState>(WaybillListState(), schedulers), WaybillListInteractor {

    override fun observeWaybills(): Completable = waybillRepository.observeWaybillsForStartShift()
        .doOnSubscribe {
            updateState(state.copy(isInProgress = true))
            waybillRepository.sendGetWaybillsForStartShift()
        }
        .observeOn(schedulers.main())
        .doOnNext { waybills -> updateState(state.copy(waybillList = waybills, isInProgress = false)) }
        .ignoreElements()

    /**
     * Only an open waybill of the list starts a shift; false leaves the list shown.
     */
    override fun startShift(waybillId: Int): Boolean {
        val waybill = state.waybillList.find { it.id == waybillId && it.state == WaybillState.OPEN } ?: return false
        repository.startShiftWithWaybill(waybill.id, waybill.carId)
        return true
    }
}
