/*
 * The main screen's domain gets its data and sends its requests through this interface. The
 * observe methods return RxJava streams, one for each piece of screen state. RxJava 2 cannot emit
 * null, so many streams wrap their value in Optional, and an empty Optional stands for "no value".
 * The send, start and reset methods are one-way commands with no result. Their outcome, if any,
 * has to come back through one of the streams. The remaining methods answer settings questions
 * synchronously, at the moment they are called.
 */
package ru.zenrenix.www.mainactivity.domain

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum
import ru.zenrenix.www.core.presentation.notification.Notification
import ru.zenrenix.www.order.core.domain.NavigatorSettings

interface MainActivityRepository {

    fun observeNotification(): Observable<Notification>

    fun observeStartShiftResult(): Observable<Optional<MainActivityStartShiftResult>>

    fun observeBuyShiftResult(): Observable<Pair<Optional<BuyShiftResultEnum>, Boolean>>

    fun observeShowShiftList(): Observable<Boolean>

    fun observeShiftOnline(): Observable<Boolean>

    fun observeCombineOrderPartsTerminated(): Observable<Optional<Boolean>>

    fun observeCombineOrderParts(): Observable<Optional<List<MainActivityCombineOrderPart>>>

    fun observeCurrentOrder(): Observable<Optional<MainActivityOrder>>

    fun observeMyQueueOrders(): Observable<List<MainActivityOrder>>

    fun observeAuctionOrder(): Observable<Optional<MainActivityAuctionOrder>>

    fun observeAuctionOrderSendConfirm(): Observable<Boolean>

    fun observeAvailableCarsInfo(): Observable<Optional<MainActivityAvailableCarsInfo>>

    fun observeCarAttributes(): Observable<Optional<MainActivityCarAttributesInfo>>

    fun observeCashboxSettings(): Observable<Optional<CashboxSettings>>

    fun observeCashboxSettingsUseManual(): Observable<Boolean>

    fun observeCashboxStatus(): Observable<Optional<CashboxCommonState.CashboxCurrentStatus>>

    fun observePollInfo(): Observable<Optional<MainActivityPollInfo>>

    fun observeTaximeterInfo(): Observable<Optional<MainActivityTaximeterInfo>>

    /**
     * When this emits, only whether the Optional is present matters, because Unit carries no data.
     */
    fun observeTaximeterInsideStateFromTM(): Observable<Optional<Unit>>

    fun observeConnectSettingsChanged(): Observable<Boolean>

    fun observeUseAvailableCar(): Observable<Optional<Boolean>>

    fun observeIsDeepLinkMode(): Observable<Optional<Boolean>>

    fun observeCombinedOrderCreation(): Observable<MainActivityAutoOpenCombineOrderState>

    fun observeNewPartOfCombinedOrder(): Observable<Int>

    fun observeCurrentCrewSate(): Observable<Optional<MainActivityCrewState>>

    fun sendFinishShift()

    fun sendStartShift()

    fun sendGetCashboxStatus()

    /**
     * Both arguments are plain Int ids. The interface does not check whether they belong to each
     * other.
     */
    fun startShiftWithWaybill(wayBillId: Int, waybillCarId: Int)

    fun resetStartShiftResult()

    fun resetTMDriverGuid()

    fun useAutoStartShift(): Boolean

    fun useAuthBeforeStart(): Boolean

    fun requestOrders(parkOrders: Map<Int, Set<Int>>)

    fun useSeparateAccount(): Boolean

    fun getNavigatorSettings(): NavigatorSettings
}
