package ru.zenrenix.www.core.presentation.onebutton.domain

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill

/**
 * Интерактор возможностей экрана-кнопки.
 */
interface OneButtonInteractor : Interactor<OneButtonState> {

    /**
     * Наблюдается за информацией о блокировке водителя.
     * Если водитель заблокирован, эмитит блокировку [OneButtonMode.BlockedByReason] или [OneButtonMode.BlockedByTime].
     */
    fun observeDriverBlockInfo(): Completable

    /**
     * Наблюдается за наличием сетевого подключения.
     * Если сеть отсутствует эмитит [OneButtonMode.NoNetworkConnection].
     */
    fun observeIsNetworkConnected(): Completable

    /**
     * Наблюдается за активностью экипажа и ее критичной блокировкой.
     * Если сторонний экипаж активен, эмитит блокировку [OneButtonMode.BlockedByReason].
     * Если экипаж критично заблокирован, эмитит блокировку [OneButtonMode.BlockedByReason].
     */
    fun observeCrewGroupSettings(): Completable

    /**
     * Наблюдается за активностью смены.
     * Если смена закрыта эмитит [OneButtonMode.NoShift].
     */
    fun observeShiftInfo(): Completable

    /**
     * Наблюдается за информацией об авторизации водителя.
     * Если водитель не авторизован эмитит [OneButtonMode.NoAuthorization].
     */
    fun observeAuthorizationInfo(): Completable

    /**
     * Наблюдается за доступностью кассы и автотранспортсного средства.
     * Если касса не доступна эмитит [OneButtonMode.CashboxIsBlocked] или [OneButtonMode.CashboxIsClosed].
     * Если автотранспорт стоит на ремонте эмитит [OneButtonMode.BlockedByReason].
     */
    fun observeCashboxStatus(): Completable

    /**
     * Наблюдается за обязательностью фотоконтроля перед сменой.
     */
    fun observePhotoInspectionInfo(): Completable

    /**
     * Наблюдается за наличием GPS-данных.
     * Если GPS-данные отсутствуют, эмитит [OneButtonMode.BlockedByLocation].
     */
    fun observeHasLocationCoordinates(): Completable

    /**
     * Наблюдается за текущим режимом работы кнопки для экрана.
     */
    fun observeCurrentMode(): Completable

    /**
     * Наблюдается за информацией о путевых листах для начала смены.
     */
    fun observeWayBillsForStartShift(): Observable<List<Waybill>>

    /**
     * Запускает смену без путевого листа.
     */
    fun startShift()

    /**
     * Запускает смену с выбранным путевым листом.
     */
    fun startShiftWithWaybill(waybill: Waybill)

}
