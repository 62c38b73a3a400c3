/*
 * Keeps the main menu's screen state in step with many repository streams and turns user actions
 * into repository calls. Nearly every observe method subscribes to one repository stream, moves
 * delivery to the main scheduler and copies each value into the shared immutable state through
 * updateState. The state is the one thing all methods share, and several handlers read fields
 * written by others, such as the crew request id, the connection flag or the distrib collection.
 * Several settings streams call buildMoreMenuList only when their flag actually changed, so the
 * overflow menu is rebuilt from preferences plus the current flags. One-shot UI events are raised
 * by setting a flag to true and resetting it to false straight after.
 */
package ru.zenrenix.www.menu.mainmenu.domain

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.repository.CrewGroupRepository
import ru.zenrenix.www.core.domain.repository.DriverReportRepository
import ru.zenrenix.www.core.domain.repository.ReferralSystemRepository
import ru.zenrenix.www.core.domain.repository.WaybillRepository
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst
import ru.zenrenix.www.core.domain.usecase.crewgroup.CrewGroupSettings
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemSettings
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.menu.mainmenu.data.MainMenuRepository
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.MenuViewItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterItem

/**
 * The first state is read synchronously from the repository when the model is built: car id
 * visibility, the car id (null becomes an empty string) and the instruction, feedback and
 * navigator menu switches. These values are fixed at construction, and no stream in this class
 * changes them later.
 */
class MainMenuModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: MainMenuRepository,
    private val crewGroupRepository: CrewGroupRepository,
    private val waybillRepository: WaybillRepository,
    private val referralSystemRepository: ReferralSystemRepository,
    private val driverReportRepository: DriverReportRepository,
    private val cashboxRepository: CashBoxRepository,
    private val appNetwork: AppNetwork
) : BaseModel<MenuState>(MenuState(isCarIdVisible = repository.isCarIdVisible(), carId = repository.getCarId() ?: "", menuSettings = MenuItemSettings(useInstruction = repository.isMenuInstructionVisible(), useFeedBack = repository.isMenuFeedBackVisible(), useNavigator = repository.isMenuNavigatorVisible())), schedulers),
    MainMenuInteractor {

    override fun getDispatcherPhone(): String {
        return state.dispatcherPhone
    }

    override fun observeDistribFilterOff(): Completable {
        return repository
            .observeDistribFilterOff()
            .ioToMain(schedulers)
            .doOnNext {
                // The Optional from the repository is unwrapped with getOrNull, so an empty value
                // stores null in distribFilterOff. The stream is returned as a Completable, so
                // callers only keep the subscription alive and never see the values.
                LogUtils.debug("getDistribFiltemOff observe $it")
                updateState(state.copy(distribFilterOff = it.getOrNull()))
            }
            .ignoreElements()
    }

    override fun observeOrderDistribList(): Observable<List<DistribFilterItem>> {
        return repository
            .observeOrderDistribList()
            .ioToMain()
            .doOnNext {
                // sortedByDescending on a Boolean puts true before false, and the sort is stable.
                // For example, [A inactive, B active, C inactive] becomes [B, A, C]: active items
                // come first and keep their original relative order.
                updateState(state.copy(distribFilterList = it.sortedByDescending { item -> item.isActive }))
            }
    }

    override fun observeOrderFilterList(): Observable<List<OrderFilterItem>> {
        return repository
            .observeOrderFilterList()
            .ioToMain(schedulers)
            .doOnNext {
                // Applies the same ordering as the distrib list, with active filters first and the
                // repository's order kept inside each group.
                updateState(state.copy(orderFilterList = it.sortedByDescending { item -> item.isActive }))
            }
    }

    override fun observeUseCarPhoto(): Observable<Boolean> {
        return repository
            .observeUseCarPhoto()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(useCarPhoto = it))
            }
    }

    override fun observeUseDriverPhoto(): Completable {
        return repository
            .observeUseDriverPhoto()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(useDriverPhoto = it))
            }
            .ignoreElements()
    }

    override fun observeIsSendingCarPhoto(): Observable<Boolean> {
        return repository
            .observeIsSendingCarPhoto()
            .ioToMain(schedulers)
            .doOnNext {
                // Only the isSendingPhoto part of the nested verifiedState is replaced, so
                // verifiedStatus, which observeIsVerifiedCarPhoto sets, is kept.
                updateState(state.copy(verifiedState = state.verifiedState.copy(isSendingPhoto = it)))
            }
    }

    /**
     * Each distinct remote car id starts a fresh subscription to observeCarPhoto, and switchMap
     * drops the one for the previous car. The state updates run in observeCarPhoto's doOnNext,
     * which comes before this filter. The filter on the car id in the pair's second value only
     * limits what goes downstream, and ignoreElements discards that anyway.
     */
    override fun observeCarPhotoWithChangingCar(): Completable {
        return repository
            .observeRemoteCarId()
            .distinctUntilChanged()
            .switchMap { selectedCarId ->
                observeCarPhoto()
                    .filter { it.second == selectedCarId }
                    .distinctUntilChanged()
            }
            .ignoreElements()
    }

    override fun observeCarPhoto(): Observable<Pair<Optional<Uri>, Int>> {
        return repository
            .observeCarPhoto()
            .ioToMain()
            .doOnNext {
                // Two updates in a row: the photo is first cleared and then set to the emitted
                // value. State observers therefore see an empty photo before each new one, even
                // when the Uri is the same as before.
                updateState(state.copy(carPhoto = Optional.empty<Uri>()))
                updateState(state.copy(carPhoto = it.first))
            }
    }

    override fun writeLogException(text: String) {
        repository.writeLogException(text)
    }

    override fun observeChangingCarPhoto(): Observable<Boolean> {
        return repository
            .observeChangingCarPhoto()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(useChangingCarPhoto = it))
            }
    }

    /**
     * take(1) completes the stream after its first list, so later changes in the repository do not
     * reach allCrewStateList through this subscription.
     */
    override fun observeAllCrewStateList(): Observable<List<CrewState>> {
        return repository
            .observeAllCrewStateList()
            .ioToMain(schedulers)
            .take(1)
            .doOnNext {
                updateState(state.copy(allCrewStateList = it))
            }
    }

    /**
     * distinctUntilChanged runs before the filter, so only a change to true gets through. A
     * sequence false, true, true, false, true emits true twice. useManualCashboxControl is
     * therefore only ever set to true here.
     */
    override fun observeCashboxSettings(): Completable {
        return cashboxRepository
            .observeUseManualCashboxControl()
            .distinctUntilChanged()
            .filter { it }
            .observeOn(schedulers.main())
            .switchMap { isManual ->
                updateState(state.copy(useManualCashboxControl = isManual))
                // switchMap drops the previous settings subscription each time manual control
                // turns on again. An empty Optional leaves the stored cashboxSettings unchanged.
                cashboxRepository
                    .observeCashboxSettings()
                    .observeOn(schedulers.main())
                    .doOnNext {
                        if (it.isPresent) {
                            updateState(state.copy(cashboxSettings = it.get()))
                        }
                    }
            }
            .ignoreElements()
    }

    override fun observeCashboxCurrentStatus(): Completable {
        return cashboxRepository
            .observeCashboxCurrentStatus()
            .filter { it.isPresent }
            .observeOn(schedulers.main())
            .doOnNext {
                val currentStatus = it.get()
                // Only the blocked and opened fields are overwritten. Balance and the other
                // settings fields stay as they were. cashboxIsOpened is wrapped in Optional.of, so
                // once a status has arrived it is always present.
                updateState(state.copy(cashboxSettings = state.cashboxSettings.copy(
                    cashboxIsBlocked = currentStatus.isBlocked,
                    cashboxIsOpened = Optional.of(currentStatus.isOpened))))
            }
            .ignoreElements()
    }

    /**
     * Subscribing first sends the CASHBOX_STATUS request to the cashbox. Each present settings
     * value then switches to a fresh subscription on the stream of all cashbox states.
     */
    override fun observeCashboxResponseStatus(): Completable {
        return cashboxRepository
            .observeCashboxSettings()
            .doOnSubscribe {
                cashboxRepository.sendCashboxConstMessage(CashboxConst.CASHBOX_STATUS.messageConst)
            }
            .observeOn(schedulers.main())
            .filter { it.isPresent }
            .switchMap {
                cashboxRepository
                    .observeEveryCashboxState()
                    .observeOn(schedulers.main())
                    .doOnNext { commonState ->
                        val cashboxState = commonState.getOrNull()
                        // The common state stream carries several kinds of message, and only a
                        // CashboxCurrentStatus changes the state here. A null from getOrNull, or
                        // any other subtype, fails the is-check and is ignored.
                        if (cashboxState is CashboxCommonState.CashboxCurrentStatus) {
                            updateState(state.copy(cashboxSettings = state.cashboxSettings.copy(
                                cashboxIsBlocked = cashboxState.isBlocked,
                                cashboxIsOpened = Optional.of(cashboxState.isOpened))))
                        }
                    }
            }
            .ignoreElements()
    }

    override fun observeCrewStateList(): Observable<List<CrewState>> {
        return repository
            .observeCrewStateList()
            .ioToMain(schedulers)
            .take(1)
            .doOnNext {
                // Only the list inside currentCrewState is replaced, which keeps
                // remoteCurrentStateId and requestStateId. As with the full list, take(1) stops
                // after the first value.
                updateState(state.copy(currentCrewState = state.currentCrewState.copy(list = it)))
            }
    }

    override fun observeDriverPhoto(): Observable<Optional<Uri>> {
        return repository
            .observeDriverPhoto()
            .ioToMain()
            .doOnNext {
                // An empty Optional is skipped, so a photo that was shown before stays in the
                // state and is not cleared.
                if (it.isPresent) {
                    updateState(state.copy(driverPhoto = it))
                }
            }
    }

    override fun observeHomePoint(): Observable<Optional<RoutePoint>> {
        return repository
            .observeHomePoint()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(homePoint = it))
            }
    }

    override fun observeIsOnShift(): Observable<Boolean> {
        return repository
            .observeIsOnShift()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(isOnShift = it))
                // Two separate updates. When the driver is off shift, the update-state timer is
                // also switched on, and being on shift leaves the timer flag as it was.
                if (!it) {
                    updateState(state.copy(isUpdateStateTimerEnabled = true))
                }
            }
    }

    override fun observeCurrentShift(): Observable<CurrentShift> {
        return repository
            .observeCurrentShift()
            .observeOn(schedulers.main())
            .doOnNext { currentShift ->
                updateState(state.copy(currentShift = currentShift, isStartShiftMode = false, isUpdateStateTimerEnabled = true))
            }
    }

    override fun observeCurrentCrewState(): Observable<Int> {
        return repository
            .observeCurrentCrewState()
            .observeOn(schedulers.main())
            .doOnNext {
                LogUtils.debug("observeCurrentShift $it")
                // -1 is treated as having no crew state, and the car photo is cleared for it.
                // Whatever the value, it is stored as the remote state and requestStateId is reset
                // to 0, so any pending request that sendCrewState recorded counts as answered.
                if (it == -1) {
                    updateState(state.copy(carPhoto = Optional.empty()))
                }
                updateState(state.copy(
                    currentCrewState = state.currentCrewState.copy(remoteCurrentStateId = it, requestStateId = 0),
                    isUpdateStateTimerEnabled = true))
            }
    }

    override fun observeDriverBlock(): Completable {
        return repository
            .observeDriverBlock()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(driverIsBlocked = Optional.of(it)))
            }
            .ignoreElements()
    }

    override fun observeWaybillInfo(): Completable {
        // combineLatest emits only after both streams have emitted at least once, and then again
        // on every change of either one. With no current waybill, WaybillInfo carries only the
        // useWayBillForStartShift flag. With one, its state, medical state, tech state and QR code
        // are added.
        return Observable.combineLatest(
            crewGroupRepository.observeCrewGroupSettings(),
            waybillRepository.observeCurrentWaybill(),
            BiFunction { crewGroupSettings: CrewGroupSettings, currentWaybill: Optional<Waybill> ->
                currentWaybill.map { WaybillInfo(crewGroupSettings.useWayBillForStartShift, it.state, it.medicalState, it.techState, it.qrCode) }
                    .orElse(WaybillInfo(crewGroupSettings.useWayBillForStartShift))
            })
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(waybillInfo = it))
            }
            .ignoreElements()
    }

    override fun observeCurrentOrder(): Observable<Optional<Int>> {
        return repository
            .observeCurrentOrder()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(currentOrderId = it))
            }
    }

    override fun observeDistribSwitchChecked(): Observable<Pair<Boolean, Boolean>> {
        return repository
            .observeDistribSwitchChecked()
            .ioToMain()
            .doOnNext {
                // The pair is stored as two separate Optionals: the first value is whether the
                // remote switch is checked, the second whether the default distrib is used.
                updateState(state.copy(isRemoteDistribSwitchChecked = Optional.of(it.first), isDefaultDistrib = Optional.of(it.second)))
            }
    }

    override fun observeOrderDistribs(): Observable<List<CollectionResponse>> {
        return repository
            .observeOrderDistribCollection()
            .observeOn(schedulers.main())
            .doOnNext {
                // The stored collection list is what onHomeItemClick, onOrderDistribItemClick,
                // onSwitchDistribFilter and setDefaultDistribEnabled pass on to the repository, so
                // those calls depend on this stream having emitted.
                updateState(state.copy(orderDistribCollectionList = it))
            }
    }

    override fun observeIsMenuDistribVisible(): Completable {
        return repository
            .observeOrderSystemDistrib()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(isMenuDistribVisible = it))
            }
            .ignoreElements()
    }

    override fun observeOrderFilters(): Observable<List<CollectionResponse>> {
        return repository
            .observeOrderFilterCollection()
            .observeOn(schedulers.main())
            .doOnNext {
                // onOrderFilterItemClick passes on this stored list together with the selected
                // item.
                updateState(state.copy(orderFilterCollectionList = it))
            }
    }

    /**
     * This stream delivers on AndroidSchedulers.mainThread() directly, not through the injected
     * schedulers, so a test scheduler in RxSchedulers does not affect it.
     */
    override fun observePhotoInspectionDescription(): Observable<String> {
        return repository.observePhotoInspectionDescription()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { description ->
                val needUpdateMenu = state.photoInspectionDescription != description
                updateState(state.copy(photoInspectionDescription = description))
                // The result of the comparison was captured before updateState, so the menu is
                // rebuilt only when the text really changed. The rebuilt photo inspection entry
                // shows the new description.
                if (needUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observePriority(): Observable<Optional<Int>> {
        return repository
            .observePriority()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(priority = it))
            }
    }

    override fun observeRating(): Observable<Float> {
        return repository
            .observeRating()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(rating = it))
            }
    }

    /**
     * Both sources move to the main thread before they are combined. The BiFunction returns Unit
     * and does all of its work as a side effect, so nothing useful flows downstream.
     */
    override fun observeReferralCode(): Completable {
        return Observable.combineLatest(
            referralSystemRepository.observeReferralCode().observeOn(schedulers.main()),
            referralSystemRepository.observeReferralSystemSettings().observeOn(schedulers.main()),
            BiFunction<String, Optional<ReferralSystemSettings>, Unit> { referralCode: String, referralSettings: Optional<ReferralSystemSettings> ->
                val newUseReferralCode = referralCode.isNotBlank() && referralSettings.isPresent && referralSettings.get().isUsedReferralSystem
                // The referral entry is enabled only when the code is not blank, the settings are
                // present and their isUsedReferralSystem is true. For example, a code "X1" with an
                // empty settings Optional gives false. The same code with settings where
                // isUsedReferralSystem is true gives true.
                val needUpdateMenu = state.menuSettings.useReferralCode != newUseReferralCode
                updateState(
                    state.copy(
                        menuSettings = state.menuSettings.copy(useReferralCode = newUseReferralCode),
                        referralCode = referralCode
                    )
                )

                if (needUpdateMenu) {
                    buildMoreMenuList()
                }
            })
            .ignoreElements()
    }

    override fun observeIsUsedDriverReports(): Completable {
        return driverReportRepository.observeDriverReports()
            .map { it.isNotEmpty() }
            .observeOn(schedulers.main())
            .doOnNext {
                // Reports count as used when the repository list is non-empty. The menu is rebuilt
                // only when that boolean flips, not on every change to the list.
                val needUpdateMenu = state.menuSettings.useDriverReports != it
                updateState(state.copy(menuSettings = state.menuSettings.copy(useDriverReports = it)))
                if (needUpdateMenu) {
                    buildMoreMenuList()
                }
            }
            .ignoreElements()
    }

    override fun observeBalance(): Observable<Float> {
        return repository
            .observeBalance()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(balance = it))
            }
    }

    override fun observeCashboxBalance(): Completable {
        return cashboxRepository
            .observeCashboxBalance()
            .observeOn(schedulers.main())
            .filter { it.isPresent }
            .doOnNext {
                // Empty balances are filtered out earlier, so a missing value keeps the last known
                // cashbox balance.
                updateState(state.copy(cashboxSettings = state.cashboxSettings.copy(balance = it.get())))
            }
            .ignoreElements()
    }

    override fun observeUseDistribSwitcher(): Observable<Boolean> {
        return repository
            .observeCanTurnOffDriverDistrib()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(useDistribSwitcher = it))
            }
    }

    override fun observeUseFinishShift(): Observable<Boolean> {
        return repository
            .observeUseFinishShift()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(useFinishShift = it))
            }
    }

    override fun observeUseStartShift(): Observable<Boolean> {
        return repository
            .observeUseStartShift()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(useStartShift = it))
            }
    }

    override fun observeCarInfo(): Observable<String> {
        return repository
            .observeCarInfo()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(carInfo = it))
            }
    }

    override fun observeCanSendCarPhoto(): Observable<Boolean> {
        return repository
            .observeCanSendCarPhoto()
            .ioToMain(schedulers)
            .doOnNext {
                updateState(state.copy(canSendCarPhoto = it))
            }
    }

    override fun observeDriverInfo(): Observable<DriverInfo> {
        return repository
            .observeDriverInfo()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(driver = it))
            }
    }

    override fun observeDispatcherPhone(): Observable<String> {
        return repository
            .observeDispatcherPhone()
            .observeOn(schedulers.main())
            .doOnNext {
                // The dispatcher entry is enabled when the phone is not blank or when the
                // repository's useDispatcherPhone setting is on. A blank phone with that setting
                // on still enables it.
                updateState(state.copy(
                    dispatcherPhone = it,
                    menuSettings = state.menuSettings.copy(
                        useDispatcherPhone = it.isNotBlank() || repository.useDispatcherPhone())
                ))
                // Unlike the other settings streams, this one rebuilds the menu on every emission,
                // even when the phone did not change.
                buildMoreMenuList()
            }
    }

    override fun observeIsVerifiedCarPhoto(): Completable {
        return repository
            .observeVerifiedCarPhoto()
            .ioToMain()
            .doOnNext { pairVerified ->
                val (isVerified, isWasSend) = pairVerified
                // The branches are checked in order, so verification wins over sending. (true,
                // false) gives MODERATION_SUCCESS, (false, true) gives ON_MODERATION and (false,
                // false) gives MODERATION_OFF. A pair of (true, true) is also MODERATION_SUCCESS.
                val status = when {
                    isVerified -> VerifiedStatus.MODERATION_SUCCESS
                    isWasSend -> VerifiedStatus.ON_MODERATION
                    else -> VerifiedStatus.MODERATION_OFF
                }
                // The computed status is also written to the repository's exception log for each
                // emission.
                repository.writeLogException("observeIsVerifiedCarPhoto wasSent= $isWasSend,  status == $status")
                updateState(state.copy(verifiedState = state.verifiedState.copy(verifiedStatus = status)))
            }
            .ignoreElements()
    }

    override fun observeUseCallCenter(): Observable<Boolean> {
        return repository
            .observeUseTMCallCenter()
            .observeOn(schedulers.main())
            .doOnNext { useCallCenter ->
                val isNeedUpdateMenu = state.menuSettings.useCallCenter != useCallCenter
                updateState(state.copy(menuSettings = state.menuSettings.copy(useCallCenter = useCallCenter)))

                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeUseShift(): Observable<Boolean> {
        return repository
            .observeUseShift()
            .observeOn(schedulers.main())
            .doOnNext { useShift ->
                val isUpdateMenu = state.menuRemoteSettings.useShift != useShift
                updateState(state.copy(menuRemoteSettings = state.menuRemoteSettings.copy(useShift = useShift)))
                if (isUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeUseCarReservation(): Observable<Boolean> {
        return repository
            .observeUseCarReservation()
            .observeOn(schedulers.main())
            .doOnNext { useCarReservation ->
                val isUpdateMenu = state.menuRemoteSettings.useCarReservation != useCarReservation
                updateState(state.copy(menuRemoteSettings = state.menuRemoteSettings.copy(useCarReservation = useCarReservation)))
                if (isUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeUseCarReservationCalendar(): Observable<Boolean> {
        return repository
            .observeUseCarReservationCalendar()
            .observeOn(schedulers.main())
            .doOnNext {
                val isNeedUpdateMenu = state.menuRemoteSettings.useCarReservationCalendar != it
                updateState(state.copy(menuRemoteSettings = state.menuRemoteSettings.copy(useCarReservationCalendar = it)))
                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeUseCarAttribute(): Observable<Boolean> {
        return repository
            .observeUseCarAttribute()
            .observeOn(schedulers.main())
            .doOnNext {
                val isNeedUpdateMenu = state.menuRemoteSettings.useCarAttribute != it
                updateState(state.copy(menuRemoteSettings = state.menuRemoteSettings.copy(useCarAttribute = it)))
                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeRemoteCarId(): Observable<Int> {
        return repository
            .observeRemoteCarId()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(remoteCarId = it)) }
    }

    override fun observeUseReturnHome(): Observable<Boolean> {
        return repository
            .observeUseReturnHome()
            .ioToMain()
            .doOnNext {
                val isNeedUpdateMenu = state.menuSettings.useReturnHome != it
                updateState(state.copy(menuSettings = state.menuSettings.copy(useReturnHome = it)))
                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeUsePhotoInspection(): Observable<Boolean> {
        return repository
            .observeUsePhotoInspection()
            .observeOn(schedulers.main())
            .doOnNext {
                val isNeedUpdateMenu = state.menuSettings.usePhotoInspection != it
                updateState(state.copy(menuSettings = state.menuSettings.copy(usePhotoInspection = it)))
                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeNeedPhotoInspectionNow(): Observable<Boolean> {
        // The repository reports whether inspection is not needed, and the value is inverted
        // before it is stored. An emission of false stores needPhotoInspectionNow = true.
        // onPhotoInspectionClick reads this flag.
        return repository
            .observeNotNeedPhotoInspectionNow()
            .observeOn(schedulers.main())
            .doOnNext {
                val isNeedUpdateMenu = state.needPhotoInspectionNow != !it
                updateState(state.copy(needPhotoInspectionNow = !it))
                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeSystemMessages(): Observable<String> {
        return repository
            .observeSystemMessages()
            .observeOn(schedulers.main())
            .doOnNext {
                // A message is handled only while a crew state request sent by sendCrewState is
                // pending (requestStateId > 0). Messages at other times are dropped.
                if (state.currentCrewState.requestStateId > 0) {
                    // Ends the pending request, turns the update timer back on and publishes the
                    // message.
                    updateState(state.copy(
                        currentCrewState = state.currentCrewState.copy(requestStateId = 0),
                        isUpdateStateTimerEnabled = true,
                        systemMessage = it
                    ))
                    // The message is cleared straight away, so it reaches the view once as an
                    // event and does not stay in the state.
                    updateState(state.copy(systemMessage = ""))
                }
            }
    }

    override fun observeUseDriverDistrib(): Observable<Boolean> {
        return repository
            .observeUseDriverDistrib()
            .observeOn(schedulers.main())
            .doOnNext {
                val isNeedUpdateMenu = state.menuRemoteSettings.useDistribFilters != it
                updateState(state.copy(menuRemoteSettings = state.menuRemoteSettings.copy(useDistribFilters = it)))
                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeUseDriverFilter(): Observable<Boolean> {
        return repository
            .observeUseDriverFilter()
            .ioToMain(schedulers)
            .doOnNext {
                val isNeedUpdateMenu = state.menuRemoteSettings.useOrderFilters != it
                updateState(state.copy(menuRemoteSettings = state.menuRemoteSettings.copy(useOrderFilters = it)))
                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeUseOBD(): Observable<Boolean> {
        return repository
            .observeUseOBD()
            .observeOn(schedulers.main())
            .doOnNext {
                val isNeedUpdateMenu = state.menuSettings.useOBD != it
                updateState(state.copy(menuSettings = state.menuSettings.copy(useOBD = it)))
                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeUseOrderHistory(): Observable<Boolean> {
        return repository
            .observeUseOrderHistory()
            .observeOn(schedulers.main())
            .doOnNext {
                val isNeedUpdateMenu = state.menuRemoteSettings.useOrderHistory != it
                updateState(state.copy(menuRemoteSettings = state.menuRemoteSettings.copy(useOrderHistory = it)))
                if (isNeedUpdateMenu) {
                    buildMoreMenuList()
                }
            }
    }

    override fun observeIsPerformanceIndicatorEnabled(): Observable<Boolean> {
        return repository
            .observeIsPerformanceIndicatorEnabled()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(isPerformanceIndicatorEnabled = it)) }
    }

    /**
     * fromCallable runs the local state update on the thread that subscribes, before the switch to
     * io, so the new photo shows at once. remoteCarId is read when the upload starts.
     */
    override fun onResultCarPhoto(uri: Uri): Completable {
        return Single.fromCallable {
            updateState(state.copy(carPhoto = Optional.of(uri)))
        }
            .observeOn(schedulers.io())
            .flatMapCompletable { repository.updateCarPhoto(uri, state.remoteCarId) }
    }

    override fun onDismissMenu() {
        // The popup is cleared to empty only when it is explicitly shown. When it is absent or
        // false, nothing changes.
        if (state.isPopupMenu.isPresent && state.isPopupMenu.get()) {
            updateState(state.copy(isPopupMenu = Optional.empty()))
        }
    }

    override fun onPopupMenu() {
        // isPopup toggles the current popup flag, but it is stored as true only when
        // isMenuDismissed is also true. For example, with no popup and isMenuDismissed true, the
        // result is Optional.of(true). With the popup showing, the result is Optional.of(false).
        val isPopup = !(state.isPopupMenu.isPresent && state.isPopupMenu.get())
        val isPopupDismissed = Optional.of(isPopup && state.isMenuDismissed)
        updateState(state.copy(isPopupMenu = isPopupDismissed))
    }

    override fun saveCarId(carId: String) {
        repository.saveCarId(carId)
    }

    override fun sendCrewState(stateId: Int) {
        // An absent connection flag counts as not connected. Without a connection, the
        // update-state timer is switched on so the state can be refreshed in another way.
        val isConnectedTm = state.isConnectTM.takeIf { it.isPresent }?.get() ?: false
        val isNeedUpdateStateTimer = !isConnectedTm

        updateState(state.copy(isUpdateStateTimerEnabled = isNeedUpdateStateTimer))

        // -1 ends the shift, -2 sends nothing, and any other id is sent as a crew state. In every
        // case the timer flag has already been set above.
        when (stateId) {
            -1 -> repository.sendFinishShift()
            -2 -> {}
            else -> {
                repository.sendCrewState(stateId)
                val currentCrewState = state.currentCrewState
                // requestStateId is recorded only when connected. observeCurrentCrewState,
                // observeSystemMessages and observeTMConnect later reset it to 0.
                if (isConnectedTm) {
                    updateState(state.copy(currentCrewState = currentCrewState.copy(requestStateId = stateId)))
                }
            }
        }
    }

    override fun setPhotoSending(): Completable {
        // Uses the remoteCarId in the state at the time of this call. The request runs on the io
        // scheduler.
        return repository.setPhotoSending(state.remoteCarId)
            .subscribeOn(schedulers.io())
    }

    override fun startShift() {
        // The mode is set before the request is sent. observeCurrentShift turns it off again when
        // a shift arrives, or updateStartShiftMode can reset it.
        updateState(state.copy(isStartShiftMode = true))
        repository.sendStartShift()
    }

    override fun startShiftWithWaybill(waybill: Waybill) {
        updateState(state.copy(isStartShiftMode = true))
        repository.sendStartShiftWithWaybill(waybill.id, waybill.carId)
    }

    /**
     * Walks the menu types stored in preferences in order, using each position as the item id.
     * Feature types only switch a flag in menuSettings. Overflow types are added to the new list
     * when their setting allows it. The list then replaces menuList in a single update.
     */
    override fun buildMoreMenuList() {
        val menuList = repository.getMenuListFromPreferences()
        val adapterMenuMoreList = mutableListOf<MenuViewItem>()

        menuList.forEachIndexed { index, menuType ->
            val menu = menuType.toMenuItem(index.toLong())
            if (menu != null) {
                // settings is read again on each iteration, so flags set in earlier iterations are
                // kept. This method only ever sets these flags to true.
                val settings = state.menuSettings
                val menuViewItem = menuType.toMenuMoreItem(index.toLong())
                when (menu) {
                    MenuItemEnum.DISTRIB ->
                        updateState(state.copy(menuSettings = settings.copy(useDistribFilters = true)))
                    MenuItemEnum.FILTER ->
                        updateState(state.copy(menuSettings = settings.copy(useOrderFilters = true)))
                    MenuItemEnum.BALANCE ->
                        updateState(state.copy(menuSettings = settings.copy(useBalance = true)))
                    MenuItemEnum.ORDERS_HIST ->
                        updateState(state.copy(menuSettings = settings.copy(useOrderHistory = true)))
                    MenuItemEnum.PRIORITY ->
                        updateState(state.copy(menuSettings = settings.copy(usePriority = true)))
                    MenuItemEnum.SHIFTS ->
                        updateState(state.copy(menuSettings = settings.copy(useShift = true)))
                    MenuItemEnum.WAY_BILL ->
                        updateState(state.copy(menuSettings = settings.copy(useWayBill = true)))
                    MenuItemEnum.ATTRIBUTES ->
                        updateState(state.copy(menuSettings = settings.copy(useCarAttribute = true)))
                    MenuItemEnum.CAR_RESERVATION ->
                        updateState(state.copy(menuSettings = settings.copy(useCarReservation = true)))
                    MenuItemEnum.CAR_RESERVATION_CALENDAR ->
                        updateState(state.copy(menuSettings = settings.copy(useCarReservationCalendar = true)))
                    MenuItemEnum.PHOTO_INSPECTION -> {
                        // The stored item is copied with the current photoInspectionDescription,
                        // which is why observePhotoInspectionDescription rebuilds the menu when
                        // the text changes.
                        if (settings.usePhotoInspection && menuViewItem != null) {
                            adapterMenuMoreList.add(
                                menuViewItem.copy(description = state.photoInspectionDescription)
                            )
                        }
                    }
                    MenuItemEnum.RETURN_HOME -> {
                        if (settings.useReturnHome && menuViewItem != null) {
                            adapterMenuMoreList.add(menuViewItem)
                        }
                    }
                    MenuItemEnum.CALL -> {
                        // The call item is added only when its type is CallToOperator. It is
                        // disabled while needBlockCallToOperator holds, so the list has to be
                        // rebuilt for the item to turn enabled again, which
                        // startConnectToOperatorTimer does.
                        if (settings.useDispatcherPhone && menuViewItem != null && menuViewItem.type is MenuItemMore.CallToOperator) {
                            adapterMenuMoreList.add(menuViewItem.copy(
                                type = (menuViewItem.type as MenuItemMore.CallToOperator).copy(isEnabled = !needBlockCallToOperator()))
                            )
                        }
                    }
                    MenuItemEnum.ABOUT ->
                        if (menuViewItem != null) {
                            adapterMenuMoreList.add(menuViewItem)
                        }
                    MenuItemEnum.SETTINGS ->
                        if (menuViewItem != null) {
                            adapterMenuMoreList.add(menuViewItem)
                        }
                    MenuItemEnum.FEEDBACK ->
                        if (settings.useFeedBack && menuViewItem != null) {
                            adapterMenuMoreList.add(menuViewItem)
                        }
                    MenuItemEnum.INSTRUCTION ->
                        if (settings.useInstruction && menuViewItem != null) {
                            adapterMenuMoreList.add(menuViewItem)
                        }
                    MenuItemEnum.NAVIGATION ->
                        if (settings.useNavigator && menuViewItem != null) {
                            adapterMenuMoreList.add(menuViewItem)
                        }
                    MenuItemEnum.EXIT ->
                        updateState(state.copy(menuSettings = settings.copy(useExit = true)))
                    MenuItemEnum.REFERRAL_SYSTEM ->
                        if (settings.useReferralCode && menuViewItem != null) {
                            adapterMenuMoreList.add(menuViewItem)
                        }
                    MenuItemEnum.REPORTS ->
                        if (settings.useDriverReports && menuViewItem != null) {
                            adapterMenuMoreList.add(menuViewItem)
                        }
                    MenuItemEnum.ON_BOARD_COMP ->
                        if (settings.useOBD && menuViewItem != null) {
                            adapterMenuMoreList.add(menuViewItem)
                        }
                    else -> {}
                }
            }
        }
        // Types that are not handled fall to the empty else branch and are left out. A null menu
        // or view item adds nothing.
        updateState(state.copy(menuList = adapterMenuMoreList))
    }

    override fun onCall() {
        // The call center wins over the dispatcher phone. With neither the call center nor a
        // phone, nothing happens. Each branch raises its flag and clears it at once, so the view
        // receives a single event.
        if (state.menuSettings.useCallCenter) {
            repository.startToCallCenter()
            updateState(state.copy(showOnCallMessage = true))
            updateState(state.copy(showOnCallMessage = false))
        } else if (state.dispatcherPhone.isNotBlank()) {
            updateState(state.copy(routeToCall = true))
            updateState(state.copy(routeToCall = false))
        }
    }

    override fun onHomeItemClick(item: DistribFilterItem): Completable {
        // The repository gets the stored distrib collection together with the clicked item and
        // works on the io scheduler.
        return repository.setHomeDistribEnabled(state.orderDistribCollectionList, item)
            .subscribeOn(schedulers.io())
    }

    override fun onPhotoInspectionClick() {
        // Routes to the inspection when it is needed now, and otherwise shows a warning. Each is
        // raised as a one-shot true then false pulse.
        if (state.needPhotoInspectionNow) {
            updateState(state.copy(routeToPhotoInspection = true))
            updateState(state.copy(routeToPhotoInspection = false))
        } else {
            updateState(state.copy(showOnPhotoInspectionWarningMessage = true))
            updateState(state.copy(showOnPhotoInspectionWarningMessage = false))
        }
    }

    override fun observeTMConnect(): Observable<Optional<Boolean>> {
        return repository
            .observeTMConnect()
            .observeOn(schedulers.main())
            .doOnNext {
                if (it.isPresent) {
                    val currentCrewState = state.currentCrewState

                    // Only a change from a present true to false turns the timer on. A first
                    // false, when no earlier value was stored, does not.
                    if (state.isConnectTM.isPresent && state.isConnectTM.get() && !it.get()) {
                        updateState(state.copy(isUpdateStateTimerEnabled = true))
                    }

                    // Any present value clears the pending crew request and stores the new
                    // connection flag. Empty Optionals are ignored entirely.
                    updateState(state.copy(currentCrewState = currentCrewState.copy(requestStateId = 0), isConnectTM = it))
                }
            }
    }

    /**
     * switchMap cancels a timer that is still running when a new connection value arrives, so a
     * quick run of changes leads to one update five seconds after the last of them.
     */
    override fun observeTMConnectWithDelay(): Completable {
        return repository
            .observeTMConnect()
            .filter { it.isPresent }
            .switchMap {
                // a single tick five seconds after each connection change
                Observable.timer(5, TimeUnit.SECONDS)
                    .take(1)
                    .observeOn(schedulers.main())
                    .doOnNext { updateState(state.copy(isUpdateStateTimerEnabled = true)) }
            }
            .ignoreElements()
    }

    override fun onOrderDistribItemClick(item: DistribFilterItem): Completable {
        return repository.sendSelectedOrderDistrib(state.orderDistribCollectionList, item)
            .subscribeOn(schedulers.io())
    }

    override fun onOrderFilterItemClick(item: OrderFilterItem): Completable {
        return repository.sendSelectedOrderFilter(state.orderFilterCollectionList, item)
            .subscribeOn(schedulers.io())
    }

    override fun onSwitchDistribFilter(checked: Boolean, distribId: Long): Completable {
        // When the switcher is disabled in the state, the click completes at once without sending
        // anything.
        return if (state.useDistribSwitcher) {
            repository.sendSwitchedOrderDistrib(checked, state.orderDistribCollectionList, distribId)
                .subscribeOn(schedulers.io())
        } else {
            Completable.complete()
        }
    }

    override fun updateStartShiftMode(shiftMode: Boolean) {
        updateState(state.copy(isStartShiftMode = shiftMode))
    }

    override fun observeCrewGroupSettings(): Completable {
        return crewGroupRepository
            .observeCrewGroupSettings()
            .observeOn(schedulers.main())
            .doOnNext {
                // The settings are wrapped in Optional.of, so after the first emission
                // crewGroupSettings is always present.
                updateState(state.copy(crewGroupSettings = Optional.of(it)))
            }
            .ignoreElements()
    }

    /**
     * The request is sent from doOnSubscribe, so the subscription to the result stream already
     * exists when the request goes out and an early reply reaches the caller.
     */
    override fun observeWayBillsForStartShift(): Observable<List<Waybill>> {
        return waybillRepository
            .observeWaybillsForStartShift()
            .doOnSubscribe { waybillRepository.sendGetWaybillsForStartShift() }
    }

    override fun setDefaultDistribEnabled(): Completable {
        // Passes the stored distrib collection on to the repository, on the io scheduler.
        return repository.setDefaultDistribEnabled(state.orderDistribCollectionList)
            .subscribeOn(schedulers.io())
    }

    override fun startConnectToOperatorTimer(): Completable {
        // The last connection time is compared with the current time in whole seconds, with a 10
        // second window. For example, a last time of 1000 and a current time of 1004 give 6.
        val timerSec = repository.getLastConnectToOperatorTime() + 10 - (System.currentTimeMillis() / 1000)
        // The menu is rebuilt before the timer starts, so the call item is disabled straight away.
        buildMoreMenuList()

        return if (timerSec > 0) {
            // With 6 seconds left, interval emits 0 to 5 and the stream completes when 6 fails
            // takeWhile. The mapped countdown from 6 to 1 is discarded by ignoreElements.
            Observable
                .interval(1, TimeUnit.SECONDS)
                .takeWhile { it < timerSec }
                .map { timerSec - it }
                .observeOn(schedulers.main())
                .doOnTerminate { buildMoreMenuList() }
                .ignoreElements()
        } else {
            // Once the window has already passed, there is nothing to wait for. The rebuild above
            // has already shown the item as enabled.
            Completable.complete()
        }
    }

    // calls to the operator are blocked for 10 seconds after the last one
    private fun needBlockCallToOperator() = repository.getLastConnectToOperatorTime() + 10 - (System.currentTimeMillis() / 1000) > 0
}
