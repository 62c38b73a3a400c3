/*
 * The main screen's interactor over MainActivityState. Most observe methods return Completable and
 * so hand the caller no items, only completion or an error. observeNotification,
 * observeWayBillsForStartShift and observeCurrentCrewSate are the ones returning Observables with
 * items. Other methods act on waybills for auto start, starting a shift, requesting orders,
 * leaving the account and restarting.
 */
package ru.zenrenix.www.mainactivity.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.presentation.notification.Notification

interface MainActivityInteractor : Interactor<MainActivityState> {

    fun observeNotification(): Observable<Notification>

    fun observeIsNetworkConnected(): Completable

    fun observeHasLocationCoordinates(): Completable

    fun observeBlockInfo(): Completable

    fun observeAuthorizationInfo(): Completable

    fun observeShiftInfo(): Completable

    fun observeCashboxBalance(): Completable

    fun observeShiftOnline(): Completable

    fun observeShowShiftList(): Completable

    fun observeBuyShiftResult(): Completable

    fun observeStartShiftResult(): Completable

    fun observePhotoInspectionInfo(): Completable

    fun observeCurrentOrder(): Completable

    fun observeCombineOrderParts(): Completable

    fun observeCombinedOrderCreation(): Completable

    fun observeNewPartOfCombinedOrder(): Completable

    fun observeMyQueueOrders(): Completable

    fun observeAuctionOrder(): Completable

    fun observeAuctionOrderSendConfirm(): Completable

    fun observeOrderSettings(): Completable

    fun observeConnectSettingsChanged(): Completable

    fun observeAvailableCarsInfo(): Completable

    fun observeCarAttributes(): Completable

    fun observePollInfo(): Completable

    fun observeTaximeterInfo(): Completable

    fun observeTaximeterInsideStateFromTM(): Completable

    fun observeUseAvailableCar(): Completable

    fun observeIsDeepLinkMode(): Completable

    fun observeWayBillsForStartShift(): Observable<WayBillsReceivedState>

    /**
     * Items are Optionals, which can be empty, so subscribers handle that case.
     */
    fun observeCurrentCrewSate(): Observable<Optional<MainActivityCrewState>>

    /**
     * Takes a Set, so waybills that are equal collapse into one.
     */
    fun updateWayBillsForAutoStart(wayBills: Set<Waybill>)

    fun clearAutoStartShift()

    fun onExitAccount()

    fun onRestartApplication()

    /**
     * The waybill may be null, so a shift start can be sent without one.
     */
    fun sendStartShift(waybill: Waybill?)

    fun requestOrders(parkOrders: Map<Int, Set<Int>>)

    fun observeCrewGroupSettings(): Completable

    fun getNavigatorSettings()

    fun restartApplicationTimer(): Completable
}
