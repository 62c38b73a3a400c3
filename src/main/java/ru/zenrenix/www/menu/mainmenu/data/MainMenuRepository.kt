/*
 * Declares the data access of the main menu: streams of setting flags and of driver, car, shift,
 * crew-state, balance and filter data, synchronous getters for values read from resources and
 * preferences, and commands that start or finish a shift, change crew state, select order filters
 * and distributions and store car photos. The Completable methods do their work only once
 * subscribed. The filter and distribution commands take the server's collection list, as emitted
 * by observeOrderFilterCollection or observeOrderDistribCollection, together with the chosen item.
 */
package ru.zenrenix.www.menu.mainmenu.data

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.menu.mainmenu.domain.CrewState
import ru.zenrenix.www.menu.mainmenu.domain.CurrentShift
import ru.zenrenix.www.menu.mainmenu.domain.RoutePoint
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterItem

interface MainMenuRepository {

    /**
     * In MainMenuRepositoryImpl, moves the car's photo inspection from WAITING_PHOTO to IN_QUEUE
     * and clears the verified mark of the car's server photo.
     */
    fun setPhotoSending(carId: Int): Completable

    fun getDefaultFilterName(): String

    fun sendStartShift()

    fun sendFinishShift()

    fun observeDispatcherPhone(): Observable<String>

    fun observeUseCarAttribute(): Observable<Boolean>

    fun observeUseDriverDistrib(): Observable<Boolean>

    fun observeUseDriverFilter(): Observable<Boolean>

    fun observeUseDriverPhoto(): Observable<Boolean>

    fun observeUseFinishShift(): Observable<Boolean>

    fun observeUseCarPhoto(): Observable<Boolean>

    fun observeUseStartShift(): Observable<Boolean>

    fun observeUseOBD(): Observable<Boolean>

    /**
     * Optional because an RxJava 2 Observable cannot emit null.
     */
    fun observePriority(): Observable<Optional<Int>>

    fun observeHomePoint(): Observable<Optional<RoutePoint>>

    /**
     * MainMenuRepositoryImpl emits (photo verified, photo received successfully) for the car's
     * server photo.
     */
    fun observeVerifiedCarPhoto(): Observable<Pair<Boolean, Boolean>>

    /**
     * Stores the photo for the car on the device and records it in the car's photo inspection.
     */
    fun updateCarPhoto(photoUri: Uri, carId: Int): Completable

    fun observeCurrentOrder(): Observable<Optional<Int>>

    fun observeBalance(): Observable<Float>

    fun observeOrderDistribList(): Observable<List<DistribFilterItem>>

    /**
     * Enables the chosen distribution locally and, when the dispatcher may edit distributions,
     * sends its parameters; remoteFilters supplies each collection's available values.
     */
    fun sendSelectedOrderDistrib(
        remoteFilters: List<CollectionResponse>,
        item: DistribFilterItem
    ): Completable

    fun setHomeDistribEnabled(
        remoteFilters: List<CollectionResponse>,
        item: DistribFilterItem
    ): Completable

    /**
     * Selects the stored DEFAULT-type distribution, if there is one, the same way as
     * sendSelectedOrderDistrib; otherwise it completes without doing anything.
     */
    fun setDefaultDistribEnabled(remoteFilters: List<CollectionResponse>): Completable

    /**
     * checked turns distribution on or off; a distribId of zero or less falls back to the last
     * distribution id saved in preferences.
     */
    fun sendSwitchedOrderDistrib(
        checked: Boolean,
        remoteDistribs: List<CollectionResponse>,
        distribId: Long
    ): Completable

    fun observeOrderDistribCollection(): Observable<List<CollectionResponse>>

    /**
     * Emits the first disabled-type distribution row as an item, or empty when there is none.
     */
    fun observeDistribFilterOff(): Observable<Optional<DistribFilterItem>>

    fun observeOrderFilterList(): Observable<List<OrderFilterItem>>

    fun sendSelectedOrderFilter(
        remoteFilters: List<CollectionResponse>,
        item: OrderFilterItem
    ): Completable

    fun useDistribSwitcher(): Boolean

    fun observeOrderFilterCollection(): Observable<List<CollectionResponse>>

    fun useOrderFilters(): Boolean

    fun useDistribFilters(): Boolean

    fun isCarIdVisible(): Boolean

    fun isMenuNavigatorVisible(): Boolean

    fun isMenuFeedBackVisible(): Boolean

    fun isMenuInstructionVisible(): Boolean

    fun observeIsPerformanceIndicatorEnabled(): Observable<Boolean>

    fun observeCrewStateList(): Observable<List<CrewState>>

    fun sendCrewState(stateId: Int)

    fun observeCurrentCrewState(): Observable<Int>

    fun observeAllCrewStateList(): Observable<List<CrewState>>

    fun observeUseReturnHome(): Observable<Boolean>

    fun observeIsOnShift(): Observable<Boolean>

    fun observeCurrentShift(): Observable<CurrentShift>

    fun observeDriverInfo(): Observable<DriverInfo>

    fun observeRating(): Observable<Float>

    fun observeCanRateOrder(): Observable<Boolean>

    fun observeRemoteCarId(): Observable<Int>

    fun getIsTMConnect(): Boolean

    fun writeLogException(text: String)

    fun observeTMConnect(): Observable<Optional<Boolean>>

    /**
     * Pairs whether distribution counts as on with whether the first enabled row passes isDefault.
     */
    fun observeDistribSwitchChecked(): Observable<Pair<Boolean, Boolean>>

    /**
     * Seconds since the epoch, as written by startToCallCenter.
     */
    fun getLastConnectToOperatorTime(): Long

    fun startToCallCenter()

    fun observeCanSendCarPhoto(): Observable<Boolean>

    fun observeUseShift(): Observable<Boolean>

    fun observeUseOrderHistory(): Observable<Boolean>

    fun useDispatcherPhone(): Boolean

    fun observeUseTMCallCenter(): Observable<Boolean>

    fun observeSystemMessages(): Observable<String>

    fun observePhotoInspectionDescription(): Observable<String>

    fun observeNotNeedPhotoInspectionNow(): Observable<Boolean>

    fun observeIsSendingCarPhoto(): Observable<Boolean>

    fun observeChangingCarPhoto(): Observable<Boolean>

    /**
     * The photo, if any, paired with the car id it belongs to.
     */
    fun observeCarPhoto(): Observable<Pair<Optional<Uri>, Int>>

    fun observeCarInfo(): Observable<String>

    fun observeDriverPhoto(): Observable<Optional<Uri>>

    fun observeDriverBlock(): Observable<Boolean>

    fun observeOrderSystemDistrib(): Observable<Boolean>

    fun saveCarId(carId: String)

    fun getMenuListFromPreferences(): List<String>

    fun observeCanTurnOffDriverDistrib(): Observable<Boolean>

    /**
     * Sets the waybill and its car before the shift start is sent.
     */
    fun sendStartShiftWithWaybill(wayBillId: Int, waybillCarId: Int)

    fun observeUsePhotoInspection(): Observable<Boolean>

    fun getCarId(): String?

    fun observeUseCarReservationCalendar(): Observable<Boolean>

    fun observeUseCarReservation(): Observable<Boolean>
}
