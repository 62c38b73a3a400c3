/*
 * Declares the main menu's domain contract as RxJava streams that callers subscribe to, plus
 * actions they invoke. Observable methods emit values over time, such as flags, amounts, lists and
 * Optional-wrapped data. Completable methods report only completion or an error. Unit methods such
 * as startShift give the caller no result or failure at all. Extending Interactor with MenuState
 * binds every implementation to that contract as well.
 */
package ru.zenrenix.www.menu.mainmenu.domain

import android.net.Uri

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.Optional

import kotlin.Pair

import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterItem

interface MainMenuInteractor : Interactor<MenuState> {

    fun observeUseOrderHistory(): Observable<Boolean>
    fun observeUsePhotoInspection(): Observable<Boolean>
    fun observeNeedPhotoInspectionNow(): Observable<Boolean>
    fun observePhotoInspectionDescription(): Observable<String>

    fun observeIsOnShift(): Observable<Boolean>
    fun observeUseShift(): Observable<Boolean>

    fun observeBalance(): Observable<Float>
    fun observeRating(): Observable<Float>
    /**
     * Despite the observe prefix, this returns Completable, so a subscriber receives no referral
     * value from it, only completion or an error.
     */
    fun observeReferralCode(): Completable
    fun observeIsPerformanceIndicatorEnabled(): Observable<Boolean>
    fun observeIsUsedDriverReports(): Completable

    fun observeDriverInfo(): Observable<DriverInfo>

    fun observeAllCrewStateList(): Observable<List<CrewState>>
    fun observeCrewStateList(): Observable<List<CrewState>>
    fun observeCurrentCrewState(): Observable<Int>
    fun observeCrewGroupSettings(): Completable

    fun observeSystemMessages(): Observable<String>

    fun observeCashboxResponseStatus(): Completable
    fun observeCashboxBalance(): Completable
    fun observeCashboxCurrentStatus(): Completable
    fun observeCashboxSettings(): Completable

    fun observeDriverBlock(): Completable

    fun observeWaybillInfo(): Completable


    fun observeWayBillsForStartShift(): Observable<List<Waybill>>

    fun observeUseDriverPhoto(): Completable
    /**
     * RxJava 2 streams cannot emit null, so an empty Optional is how this stream signals that no
     * photo Uri exists.
     */
    fun observeDriverPhoto(): Observable<Optional<Uri>>

    fun observeUseCarPhoto(): Observable<Boolean>
    /**
     * The Int is emitted together with the optional Uri in each Pair, so a subscriber always reads
     * both from the same emission.
     */
    fun observeCarPhoto(): Observable<Pair<Optional<Uri>, Int>>
    fun observeUseCarReservation(): Observable<Boolean>
    fun observeUseCarReservationCalendar(): Observable<Boolean>
    fun observeUseCarAttribute(): Observable<Boolean>
    fun observeCarInfo(): Observable<String>
    /**
     * Returns Unit, so from the caller's side the save is fire-and-forget, with no completion or
     * error signal.
     */
    fun saveCarId(carId: String)
    fun observeIsSendingCarPhoto(): Observable<Boolean>
    fun observeRemoteCarId(): Observable<Int>
    fun observeIsVerifiedCarPhoto(): Completable
    fun observeCanSendCarPhoto(): Observable<Boolean>
    fun observeChangingCarPhoto(): Observable<Boolean>
    fun observeCarPhotoWithChangingCar(): Completable
    fun setPhotoSending(): Completable


    fun observeUseCallCenter(): Observable<Boolean>
    fun observeDispatcherPhone(): Observable<String>
    /**
     * Synchronous counterpart of observeDispatcherPhone: it returns a single String immediately
     * instead of a stream.
     */
    fun getDispatcherPhone(): String
    fun observeUseOBD(): Observable<Boolean>
    fun observeUseReturnHome(): Observable<Boolean>
    fun observeUseFinishShift(): Observable<Boolean>


    fun observeUseStartShift(): Observable<Boolean>
    fun observeUseDistribSwitcher(): Observable<Boolean>
    fun observeUseDriverDistrib(): Observable<Boolean>
    fun observeUseDriverFilter(): Observable<Boolean>
    fun observeCurrentShift(): Observable<CurrentShift>
    fun observeIsMenuDistribVisible(): Completable
    fun observeDistribFilterOff(): Completable
    fun observeOrderFilters(): Observable<List<CollectionResponse>>
    fun observeOrderDistribs(): Observable<List<CollectionResponse>>
    fun startConnectToOperatorTimer(): Completable


    /**
     * Unlike the Completable actions, this returns nothing, so a failed send cannot reach the
     * caller through the return value.
     */
    fun sendCrewState(crewStateId: Int)

    fun setDefaultDistribEnabled(): Completable

    /**
     * Optional wraps these values because a stream of io.reactivex types may not carry null.
     */
    fun observePriority(): Observable<Optional<Int>>
    fun observeTMConnect(): Observable<Optional<Boolean>>
    fun observeTMConnectWithDelay(): Completable
    fun observeCurrentOrder(): Observable<Optional<Int>>

    fun onHomeItemClick(homePoint: DistribFilterItem): Completable
    fun onOrderFilterItemClick(orderFilterItem: OrderFilterItem): Completable
    fun observeOrderFilterList(): Observable<List<OrderFilterItem>>
    fun onOrderDistribItemClick(orderDistribItem: DistribFilterItem): Completable
    fun observeOrderDistribList(): Observable<List<DistribFilterItem>>
    fun observeHomePoint(): Observable<Optional<RoutePoint>>
    /**
     * Kotlin applies this default of 0L whenever a caller omits distribId, and overriding
     * implementations cannot declare a different default.
     */
    fun onSwitchDistribFilter(checked: Boolean, distribId: Long = 0L): Completable
    fun observeDistribSwitchChecked(): Observable<Pair<Boolean, Boolean>>


    fun updateStartShiftMode(isDistrChecked: Boolean)
    fun startShift()
    fun startShiftWithWaybill(waybill: Waybill)

    fun onDismissMenu()
    fun buildMoreMenuList()


    fun onCall()
    fun onPhotoInspectionClick()
    fun onPopupMenu()

    /**
     * Completes or errors once the photo at the given Uri has been handled, so callers can chain
     * follow-up work after it.
     */
    fun onResultCarPhoto(uri: Uri): Completable

    /**
     * Takes the exception as text rather than a Throwable, so callers must turn it into a String
     * first.
     */
    fun writeLogException(ex: String)

}
