/*
 * Tracks the QR-code loading status in screen state: a request sets it to in progress and asks the
 * repository for the code, and the observed current waybill later marks it successful.
 */
package ru.zenrenix.www.waybill.waybillqrcode.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.WaybillRepository

class WaybillQrCodeModel @Inject constructor(
    schedulers: RxSchedulers,
    private val waybillRepository: WaybillRepository,
) : BaseModel<WaybillQrCodeState>(
    startState = WaybillQrCodeState(),
    schedulers = schedulers
),
    WaybillQrCodeInteractor {

    /**
     * Подписка на изменение текущего путевого листа
     */
    override fun observeWaybill(): Completable {
        return waybillRepository.observeCurrentWaybill()
            .observeOn(schedulers.main())
            .doOnNext {
                // An empty Optional or a blank code leaves the status unchanged, so the screen
                // stays in progress until a usable code arrives.
                if (it.isPresent && it.get().qrCode.isNotBlank()) {
                    updateState(state.copy(WaybillLoadingStatus.Successful(waybill = it.get())))
                }
            }
            .ignoreElements()
    }

    /**
     * Указать статус загрузки QR-кода. Ошибка
     */
    override fun setWaybillLoadingStatusFailure() =
        updateState(state.copy(WaybillLoadingStatus.Failure))

    /**
     * Запросить QR-код
     */
    override fun getWaybillQrCode() {
        updateState(state.copy(WaybillLoadingStatus.InProgress))
        // The call's result is not used; in this model the status becomes successful only through
        // observeWaybill.
        waybillRepository.sendGetCurrentWaybillQrCode()
    }
}
