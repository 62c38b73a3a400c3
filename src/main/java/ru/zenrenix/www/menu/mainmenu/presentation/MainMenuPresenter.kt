/*
 * Presents the driver's main menu: it ties a MainMenuInteractor's MenuState to a Moxy MainMenuView
 * and turns user actions into interactor calls. On first view attach it subscribes to many
 * interactor streams with error logging only, then registers render blocks that each take a few
 * MenuState properties and push them into view calls. The largest block builds the crew-state
 * popup list, mixing crew states, a placeholder restart item and distribution filters. Click
 * handlers read interactor.state synchronously and hand any Rx subscriptions to disposeOnDestroy.
 */
package ru.zenrenix.www.menu.mainmenu.presentation

import android.net.Uri
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import moxy.InjectViewState
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.menu.mainmenu.domain.CrewState
import ru.zenrenix.www.menu.mainmenu.domain.MainMenuInteractor
import ru.zenrenix.www.menu.mainmenu.domain.MenuState
import ru.zenrenix.www.menu.mainmenu.domain.VerifiedStatus
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.CrewStateItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterItem
import javax.inject.Inject

/**
 * Moxy presenter whose state type is MenuState; the interactor goes to BasePresenter and is
 * reached as interactor, with its current snapshot read through interactor.state in both render
 * blocks and click handlers.
 */
@InjectViewState
class MainMenuPresenter @Inject constructor(
    interactor: MainMenuInteractor,
    private val orderDistribsNetwork: OrderDistribsNetwork
) : BasePresenter<MenuState, MainMenuView, MainMenuInteractor>(
    interactor
) {

    /**
     * Moxy calls this on the first view attach of the presenter, so the subscriptions and render
     * registrations below are set up once per presenter rather than once per view.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The operator-connect timer is subscribed on its own here and again from the
        // showOnCallMessage block further down.
        disposeOnDestroy(interactor.startConnectToOperatorTimer().subscribeBy(onError = LogUtils::logException))
        // Every stream gets only an onError handler, so emitted values are not consumed here; an
        // error is logged and, by Rx rules, ends that one stream without touching the others.
        disposeOnDestroy(
            interactor.observeDistribFilterOff().subscribeBy(onError = LogUtils::logException),
            interactor.observeDistribSwitchChecked().subscribeBy(onError = LogUtils::logException),
            interactor.observeBalance().subscribeBy(onError = LogUtils::logException),
            interactor.observeRating().subscribeBy(onError = LogUtils::logException),
            interactor.observeReferralCode().subscribeBy(onError = LogUtils::logException),
            interactor.observeIsUsedDriverReports().subscribeBy(onError = LogUtils::logException),
            interactor.observeAllCrewStateList().subscribeBy(onError = LogUtils::logException),
            interactor.observeCrewStateList().subscribeBy(onError = LogUtils::logException),
            interactor.observeCurrentShift().subscribeBy(onError = LogUtils::logException),
            interactor.observeCashboxSettings().subscribeBy(onError = LogUtils::logException),
            interactor.observeCurrentCrewState().subscribeBy(onError = LogUtils::logException),
            interactor.observeWaybillInfo().subscribeBy(onError = LogUtils::logException),
            interactor.observeCurrentOrder().subscribeBy(onError = LogUtils::logException),
            interactor.observeCarInfo().subscribeBy(onError = LogUtils::logException),
            interactor.observeCanSendCarPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observeDriverInfo().subscribeBy(onError = LogUtils::logException),
            interactor.observeDriverBlock().subscribeBy(onError = LogUtils::logException),
            interactor.observeDispatcherPhone().subscribeBy(onError = LogUtils::logException),
            interactor.observeHomePoint().subscribeBy(onError = LogUtils::logException),
            interactor.observeIsOnShift().subscribeBy(onError = LogUtils::logException),
            interactor.observeOrderDistribs().subscribeBy(onError = LogUtils::logException),
            interactor.observeOrderDistribList().subscribeBy(onError = LogUtils::logException),
            interactor.observeOrderFilters().subscribeBy(onError = LogUtils::logException),
            interactor.observeOrderFilterList().subscribeBy(onError = LogUtils::logException),
            interactor.observeNeedPhotoInspectionNow().subscribeBy(onError = LogUtils::logException),
            interactor.observePriority().subscribeBy(onError = LogUtils::logException),
            interactor.observeRemoteCarId().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseCallCenter().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseCarAttribute().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseCarReservation().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseCarReservationCalendar().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseCarPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseDriverPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseDriverDistrib().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseDriverFilter().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseFinishShift().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseStartShift().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseOBD().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseShift().subscribeBy(onError = LogUtils::logException),
            interactor.observeUsePhotoInspection().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseReturnHome().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseOrderHistory().subscribeBy(onError = LogUtils::logException),
            interactor.observeTMConnect().subscribeBy(onError = LogUtils::logException),
            interactor.observeTMConnectWithDelay().subscribeBy(onError = LogUtils::logException),
            interactor.observeCarPhotoWithChangingCar().subscribeBy(onError = LogUtils::logException),
            interactor.observeDriverPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observeChangingCarPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observeIsSendingCarPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observeIsVerifiedCarPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observePhotoInspectionDescription().subscribeBy(onError = LogUtils::logException),
            interactor.observeSystemMessages().subscribeBy(onError = LogUtils::logException),
            interactor.observeUseDistribSwitcher().subscribeBy(onError = LogUtils::logException),
            interactor.observeIsPerformanceIndicatorEnabled().subscribeBy(onError = LogUtils::logException),
            interactor.observeIsMenuDistribVisible().subscribeBy(onError = LogUtils::logException),
            interactor.observeCrewGroupSettings().subscribeBy(onError = LogUtils::logException)
        )
        // The three cashbox streams are subscribed on each run of this block where
        // useManualCashboxControl is true; a false value subscribes nothing and cancels nothing
        // already subscribed.
        mapStateToRender(MenuState::useManualCashboxControl) {
            if (it) {
                disposeOnDestroy(
                    interactor.observeCashboxBalance().subscribeBy(onError = LogUtils::logException),
                    interactor.observeCashboxCurrentStatus().subscribeBy(onError = LogUtils::logException),
                    interactor.observeCashboxResponseStatus().subscribeBy(onError = LogUtils::logException)
                )
            }
        }

        // Runs once, after the stream subscriptions and before any render block is registered.
        interactor.buildMoreMenuList()

        // Builds the crew-state popup and the current-state header; the nine listed MenuState
        // properties arrive destructured in the same order, so reordering either list breaks the
        // mapping.
        mapStateToRender(
            MenuState::useCrewState,
            MenuState::currentCrewState,
            MenuState::currentOrderId,
            MenuState::allCrewStateList,
            MenuState::useSystemWaitingState,
            MenuState::distribFilterList,
            MenuState::distribFilterOff,
            MenuState::menuRemoteSettings,
            MenuState::isMenuDistribVisible
        ) {
            (useCrewState: Boolean,
             currentCrewState,
             currentOrder,
             crewStateList,
             useSystemWaitingState: Boolean,
             distribFilters,
             distribFilterOff,
             menuSettings,
             isMenuDistribVisible) ->

            if (currentOrder.isPresent && currentCrewState.requestStateId <= 0) {
                // Everything below runs only when an order id is present and requestStateId is
                // zero or less. activeFilters keeps a filter if it is added to the menu, is of
                // default type or is active, e.g. [F1 active, F2 added, F3 neither] gives [F1,
                // F2].
                val activeFilters = distribFilters.filter { it.isAddedToMenu || it.filterType.isDefault() || it.isActive }
                val currentOrderId = currentOrder.get()
                val items = mutableListOf<CrewStateItem>()
                // The widget flag comes from menuRemoteSettings, while the visibility blocks
                // further down gate on menuSettings.
                val isUsedWidgetDistribFilter: Boolean = menuSettings.useDistribFilters
                // With crew states off, items stays empty, renderCrewStates is not called and
                // isOnOrderState below ends up false.
                if (useCrewState) {
                    // For order id 0 the list is waiting states, then the optional restart
                    // placeholder, then on-break states; any other id lists only on-order states.
                    // Each group excludes the current remote state.
                    if (currentOrderId == 0) {
                        items.addAll(
                            currentCrewState.list.asSequence()
                                .filter {
                                    it.id != currentCrewState.remoteCurrentStateId
                                }
                                .filter {
                                    it.systemState == CrewSystemState.SYSTEM_STATE_WAITING
                                }.sortedWith { o1, o2 ->
                                    when {
                                        // Null names sort first, others by String.compareTo, which
                                        // is case-sensitive: names ["b", null, "A"] come out as
                                        // [null, "A", "b"]. The same comparator is repeated for
                                        // the other two groups.
                                        null == o1.name && null == o2.name -> 0
                                        null == o1.name -> -1
                                        null == o2.name -> 1
                                        else -> o1.name.compareTo(o2.name)
                                    }
                                }.map {
                                    CrewStateItem(it)
                                }
                                .toList()
                        )
                        //добавляем статус RestartStatus
                        if (useSystemWaitingState) {
                            // Placeholder with id -1, an empty name and no distribution filter; a
                            // click on it goes through onPopupItemClick, which sends crew state -1
                            // and also sends the shift stat with false.
                            val dummyCrewStateItem = CrewState(
                                id = -1,
                                name = "",
                                systemState = CrewSystemState.SYSTEM_STATE_NOT_AVAIL,
                                distribFilter = null
                            )
                            items.add(CrewStateItem(dummyCrewStateItem))
                        }
                        items.addAll(
                            currentCrewState.list.asSequence()
                                .filter {
                                    it.id != currentCrewState.remoteCurrentStateId
                                }
                                .filter {
                                    it.systemState == CrewSystemState.SYSTEM_STATE_ON_BREAK
                                }.sortedWith { o1, o2 ->
                                    when {
                                        null == o1.name && null == o2.name -> 0
                                        null == o1.name -> -1
                                        null == o2.name -> 1
                                        else -> o1.name.compareTo(o2.name)
                                    }
                                }.map {
                                    CrewStateItem(it)
                                }
                                .toList()
                        )
                    } else {
                        // Non-zero order ids list only SYSTEM_STATE_ON_ORDER states, with the same
                        // exclusion and name order as above.
                        items += currentCrewState.list.asSequence()
                            .filter {
                                it.id != currentCrewState.remoteCurrentStateId
                            }
                            .filter {
                                it.systemState == CrewSystemState.SYSTEM_STATE_ON_ORDER
                            }.sortedWith { o1, o2 ->
                                when {
                                    null == o1.name && null == o2.name -> 0
                                    null == o1.name -> -1
                                    null == o2.name -> 1
                                    else -> o1.name.compareTo(o2.name)
                                }
                            }.map {
                                CrewStateItem(it)
                            }.toList()
                    }

                    // Filter entries are appended after the crew states: active filters marked
                    // selected, then the restart item, then inactive filters unselected. Example:
                    // activeFilters [F1 active, F2] with distribFilterOff present and the switcher
                    // on gives F1 (selected), restart item, F2.
                    if (isUsedWidgetDistribFilter) {
                        //добавляем статус RestartStatus
                        val distribRestartItemCrewState: CrewState =
                            CrewState(
                                id = distribFilterOff?.remoteId ?: -1,
                                name = "",
                                systemState = CrewSystemState.SYSTEM_STATE_NOT_AVAIL,
                                distribFilter = distribFilterOff
                            )
                        val distribRestartItem = CrewStateItem(
                            distribRestartItemCrewState,
                            isSelected = distribFilterOff?.isActive ?: false
                        )

                        // All filter entries carry SYSTEM_STATE_NOT_AVAIL and a non-null
                        // distribFilter, so clicks on them route to onPopupDistribItemClick and
                        // they never count toward isOnOrderState.
                        val activeFiltersItems = activeFilters.filter { it.isActive }.map {
                            CrewStateItem(CrewState(
                                id = it.id.toInt(),
                                name = it.name,
                                systemState = CrewSystemState.SYSTEM_STATE_NOT_AVAIL,
                                distribFilter = it
                            ), isSelected = true)
                        }.toList()
                        items.addAll(activeFiltersItems)

                        // The restart item is added only when distribFilterOff exists, so any
                        // restart item in the list has a non-null filter and follows the
                        // distribution click path.
                        if (distribFilterOff != null && interactor.state.useDistribSwitcher) {
                            items.add(distribRestartItem)
                        }

                        items.addAll(activeFilters.filter {
                            !it.isActive
                        }.map {
                            CrewStateItem(CrewState(
                                id = it.id.toInt(),
                                name = it.name,
                                systemState = CrewSystemState.SYSTEM_STATE_NOT_AVAIL,
                                distribFilter = it
                            ), isSelected = false)
                        }.toList())

                    }

                    // The list reaches the view only when crew states are enabled; with the widget
                    // flag off it holds crew states and the placeholder alone.
                    viewState.renderCrewStates(items)
                }
                // The header state is looked up in allCrewStateList by remoteCurrentStateId. It is
                // null when crew states are off, the id is 0 or less, the list is empty or no
                // entry matches; the view then gets an empty name and SYSTEM_STATE_WAITING.
                val currentCrewStateItem = if (useCrewState && currentCrewState.remoteCurrentStateId > 0 && crewStateList.isNotEmpty()) {
                    crewStateList.firstOrNull { it.id == currentCrewState.remoteCurrentStateId }
                } else null
                // True when at least one real crew state was listed, since the placeholder and all
                // filter entries use SYSTEM_STATE_NOT_AVAIL.
                val isOnOrderState = items.any { it.crewState.systemState != CrewSystemState.SYSTEM_STATE_NOT_AVAIL }
                LogUtils.debug("distribFilterList.firstOrNull { it.isActive } ${distribFilters.firstOrNull { it.isActive }}")
                // currentShift, useStartShift, useFinishShift, useDistribSwitcher and
                // driverIsBlocked are read from interactor.state at render time, not from the
                // block's parameters. isOnShift here is currentOrderId greater than 0. The active
                // filter is searched across the whole distribFilters list, not only activeFilters,
                // with distribFilterOff as the fallback. An empty driverIsBlocked counts as not
                // blocked.
                viewState.renderCurrentCrewState(
                    stateName = currentCrewStateItem?.name ?: "",
                    shiftName = interactor.state.currentShift.name,
                    systemSate = currentCrewStateItem?.systemState ?: CrewSystemState.SYSTEM_STATE_WAITING,
                    isCrewStatusesEnabled = useCrewState,
                    isOnShift = currentOrderId > 0,
                    isOnOrderState = isOnOrderState,
                    useStartShift = interactor.state.useStartShift,
                    useFinishShift = interactor.state.useFinishShift,
                    activeDistribFilter = distribFilters.firstOrNull { it.isActive } ?: distribFilterOff,
                    useDistribFilter = isUsedWidgetDistribFilter || interactor.state.useDistribSwitcher,
                    isBlocked = interactor.state.driverIsBlocked.orElse(false)
                )
                // The isFinishingShift block further down also calls renderCrewStateEnabled, so
                // the view keeps whichever of the two ran last.
                viewState.renderCrewStateEnabled(!isMenuDistribVisible)
            }
        }

        // An empty Optional is ignored; showPopupMenu further down feeds the same view method
        // without that check.
        mapStateToRender(MenuState::isPopupMenu) {
            if (it.isPresent) {
                viewState.onPopupMenu(it.get())
            }
        }

        // The shift counts as started only when isShiftStarted is present and true; an empty value
        // renders as not on shift.
        mapStateToRender(MenuState::currentShift, MenuState::isShiftStarted) {
            (currentShift, isShiftStarted) ->

            viewState.renderShift(
                shiftName = currentShift.name, isOnShift = isShiftStarted.isPresent && isShiftStarted.get()
            )
        }

        mapStateToRender(MenuState::referralCode, viewState::renderReferralCode)

        mapStateToRender(MenuState::menuList, viewState::renderMenuMore)

        // Balance visibility uses the block's menuSettings, while the priority gate reads
        // menuSettings from interactor.state. Priority is shown only when that flag is on and a
        // priority value is present.
        mapStateToRender(
            MenuState::balance,
            MenuState::priority,
            MenuState::menuSettings
        ) { (balance, priority, menuSettings) ->

            val usePriority = if (interactor.state.menuSettings.usePriority) priority.isPresent else false
            viewState.renderAccount(priority, balance, menuSettings.useBalance, usePriority)
        }

        mapStateToRender(
            MenuState::driver,
            MenuState::rating
        ) { (driverInfo, rating) ->

            viewState.renderProfile(driverInfo, rating)
        }

        mapStateToRender(MenuState::showPopupMenu, viewState::onPopupMenu)

        // Here and in the similar blocks below, qwe is the per-state flag forced to false whenever
        // the matching menuSettings flag from interactor.state is off, e.g. useOrderHistory true
        // with the setting off renders false.
        mapStateToRender(MenuState::useOrderHistory) {
            val qwe = if (!interactor.state.menuSettings.useOrderHistory) false else it
            viewState.renderOrderHistItem(qwe)
        }

        // The car item is shown when the car name is non-empty or car photos are in use; the
        // reservation and calendar flags go through the same menuSettings gating as qwe and rty.
        mapStateToRender(
            MenuState::carInfo,
            MenuState::useCarPhoto,
            MenuState::useCarReservation,
            MenuState::useCarReservationCalendar
        ) { (carName, useCarPhoto, useCarReservation, useCarReservationCalendar) ->
            val qwe = if (!interactor.state.menuSettings.useCarReservation) false else useCarReservation
            val rty = if (!interactor.state.menuSettings.useCarReservationCalendar) false else useCarReservationCalendar
            viewState.renderCarItem(qwe, rty, carName.isNotEmpty() || useCarPhoto)
        }

        mapStateToRender(MenuState::waybillInfo) { viewState.renderCurrentWaybill(it) }

        mapStateToRender(MenuState::useShift) {
            val qwe = if (!interactor.state.menuSettings.useShift) false else it
            viewState.renderOrderShiftsItem(qwe)
        }

        // A true value shows the call message and subscribes the operator-connect timer again,
        // adding one more subscription each time it is true.
        mapStateToRender(MenuState::showOnCallMessage) {
            if (it) {
                viewState.showCallMessage()
                disposeOnDestroy(
                    interactor.startConnectToOperatorTimer().subscribeBy(onError = LogUtils::logException)
                )
            }
        }

        mapStateToRender(MenuState::routeToCall) {
            if (it) {
                viewState.routeToCall(interactor.getDispatcherPhone())
            }
        }

        mapStateToRender(MenuState::isCallEnabled, viewState::renderCallEnabled)

        // The disconnect message and the start-shift mode reset fire only when isConnectTM is
        // present and false while on shift; an empty Optional or a connected state does nothing.
        mapStateToRender(
            MenuState::isConnectTM,
            MenuState::isOnShift
        ) { (isTMConnect, isOnShift) ->

            if (isTMConnect.isPresent && !isTMConnect.get()) {
                if (isOnShift) {
                    if (!isTMConnect.get()) {
                        viewState.showDisconnectMessage()
                        interactor.updateStartShiftMode(false)
                    }
                }
            }
        }

        mapStateToRender(MenuState::isTMConnectWithDelay, viewState::renderDisabledMessage)

        mapStateToRender(MenuState::carPhoto, viewState::renderCarPhoto)

        mapStateToRender(MenuState::carInfo, viewState::renderCarInfo)

        // The send button is enabled only when car photos are in use and the driver is on shift.
        mapStateToRender(MenuState::useCarPhoto, MenuState::isOnShift) { (useCarPhoto, isOnShift) ->

            viewState.renderCarPhotoSendButton(useCarPhoto && isOnShift)
        }

        // The first destructured value is MenuState.useChangingCarPhoto, passed as
        // isChangedCarPhoto; the on-shift flag decides whether the control is enabled.
        mapStateToRender(MenuState::useChangingCarPhoto, MenuState::isOnShift) { (isVerifiedCarPhoto, isOnShift) ->

            viewState.renderCarChange(
                isChangedCarPhoto = isVerifiedCarPhoto,
                isEnabled = isOnShift
            )
        }

        mapStateToRender(MenuState::useCarAttribute) {
            val qwe = if (!interactor.state.menuSettings.useCarAttribute) false else it
            viewState.renderCarAttributes(qwe)
        }

        // The car photo status shows only when all five conditions hold: status enabled, driver
        // photo present, not loading it, no status change in progress, and the status is
        // ON_MODERATION. The loading indicator follows the in-progress flag alone.
        mapStateToRender(
            MenuState::isEnabledCarPhotoStatus,
            MenuState::verifiedState,
            MenuState::isLoadingDriverPhoto,
            MenuState::driverPhoto,
        ) { (isEnabledCarPhotoStatus, verifiedPhotoInfo, isLoadingDriverPhoto, driverPhoto) ->

            val (verifiedStatus, isChangingVerifiedCarPhotoStatus) = verifiedPhotoInfo
            val qwe =
                (isEnabledCarPhotoStatus && driverPhoto.isPresent && !isLoadingDriverPhoto && !isChangingVerifiedCarPhotoStatus
                        && verifiedStatus == VerifiedStatus.ON_MODERATION)
            viewState.renderCarPhotoStatus(
                isCarPhotoStatusVisible = qwe, isCarPhotoStatusLoading = isChangingVerifiedCarPhotoStatus
            )
        }

        mapStateToRender(MenuState::isCarPhotoStatusEnable, viewState::renderCarPhotoStatusEnable)

        // With car photos off, the enabled state is left unchanged rather than reset.
        mapStateToRender(MenuState::isSendingCarPhoto, MenuState::useCarPhoto) { (isSendingCarPhoto, useCarPhoto) ->
            if (useCarPhoto) {
                viewState.renderCarPhotoEnable(!isSendingCarPhoto)
            }
        }

        // Nothing is rendered when the photo is empty or driver photos are off, so any photo
        // already shown stays.
        mapStateToRender(
            MenuState::driverPhoto,
            MenuState::useDriverPhoto
        ) { (driverPhoto, useDriverPhoto) ->

            if (driverPhoto.isPresent && useDriverPhoto) {
                viewState.renderDriverPhoto(driverPhoto.get())
            }
        }

        mapStateToRender(
            MenuState::isPerformanceIndicatorEnabled,
            MenuState::driver
        ) { (isPerformanceIndicatorEnabled, driverInfo) ->

            viewState.renderPerformanceIndicator(isPerformanceIndicatorEnabled, driverInfo.performanceIndicator)
        }

        // Values go by position: isRemoteDistribSwitchChecked, useDistribSwitcher and
        // isDefaultDistrib, under the destructured names shown. Nothing is rendered while the
        // first is empty.
        mapStateToRender(
            MenuState::isRemoteDistribSwitchChecked,
            MenuState::useDistribSwitcher,
            MenuState::isDefaultDistrib
        ) { (showAutoDistribSwitcher, isAutoDistribSwitched, isAvtoDistribFilterLoading) ->
            if (showAutoDistribSwitcher.isPresent) {
                viewState.renderDistribSwitcher(
                    showAutoDistribSwitcher.get(),
                    isAutoDistribSwitched,
                    isAvtoDistribFilterLoading.get()
                )
            }
        }

        mapStateToRender(MenuState::useOrderFilters) {
            val qwe = if (!interactor.state.menuSettings.useOrderFilters) false else it
            viewState.renderOrderFiltersVisibility(qwe)
        }

        mapStateToRender(MenuState::useDistribFilters) {
            val qwe = if (!interactor.state.menuSettings.useDistribFilters) false else it
            viewState.renderDistribFiltersMenuVisibility(qwe)
        }

        // switched is true only when isRemoteDistribSwitchChecked is present and true. The
        // useDistribFilters flag reaches the view under the name qwe without any menuSettings
        // gating.
        mapStateToRender(
            MenuState::distribFilterList,
            MenuState::isRemoteDistribSwitchChecked,
            MenuState::useDistribFilters
        ) {
            (distribFilters, isAutoDistribSwitched, qwe) ->

            val notEmpty = distribFilters.isNotEmpty()
            val switched: Boolean =  (isAutoDistribSwitched.isPresent && isAutoDistribSwitched.get())

            val useMenuDistribFilters = qwe
            viewState.renderDistribFiltersVisibility(notEmpty, switched, useMenuDistribFilters)
        }

        // The filter list is rendered only while useDistribFilters is true; when it turns false
        // the last list rendered stays in the view.
        mapStateToRender(
            MenuState::useDistribFilters,
            MenuState::distribFilterList
        ) { (useDistribFilters, distribFilters) ->
            if (useDistribFilters) {
                val distribFilterItemList = distribFilters
                viewState.renderDistribFilters(distribFilterItemList)
            }
        }

        mapStateToRender(
            MenuState::useOrderFilters,
            MenuState::orderFilterList
        ) { (useOrderFilters, orderFilters) ->

            if (useOrderFilters) {
                // A placeholder entry with id -1 is put into the order filter list. With an active
                // filter the order is first active, placeholder, then inactive ones, e.g. [A, B
                // active, C] gives [B, placeholder, A, C], and any second active filter is left
                // out. With none active the placeholder is marked active and leads, e.g. [A, C]
                // gives [placeholder active, A, C].
                val emptyOrderFilterItem = OrderFilterItem(id = -1, name = "", isActive = false, contentParams = "", remoteId = null)
                val listWithEmpty = mutableListOf<OrderFilterItem>()
                if (orderFilters.any { it.isActive }) {
                    listWithEmpty.add(orderFilters.first { it.isActive })
                    listWithEmpty.add(emptyOrderFilterItem)
                    listWithEmpty.addAll(orderFilters.filter { !it.isActive })
                } else {
                    listWithEmpty.add(emptyOrderFilterItem.copy(isActive = true))
                    listWithEmpty.addAll(orderFilters)
                }

                viewState.renderOrderFilters(listWithEmpty)
            }
        }

        // Both calls take the same flag, the progress call inverted, and this block shares
        // renderCrewStateEnabled with the crew-state block.
        mapStateToRender(MenuState::isFinishingShift) {
            viewState.renderPopupMenuProgress(!it)
            viewState.renderCrewStateEnabled(it)
        }

        mapStateToRender(MenuState::routeToPhotoInspection) {
            if (it) {
                viewState.routeToPhotoInspection()
            }
        }

        mapStateToRender(MenuState::showOnPhotoInspectionWarningMessage) {
            if (it) {
                viewState.showNotNeedPhotoInspectionMessage()
            }
        }

        mapStateToRender(MenuState::useFinishShift) {
            viewState.renderCloseApplicationButton(it)
        }

        // Blank or whitespace-only messages are not shown.
        mapStateToRender(MenuState::systemMessage) {
            if (it.isNotBlank()) {
                viewState.showSystemMessage(it)
            }
        }

        // The car photo stream is subscribed when a remote crew state is set (id above 0), car
        // photos are used and none is loaded yet; each qualifying state change adds one more
        // subscription.
        mapStateToRender(MenuState::currentCrewState) {
            if (it.remoteCurrentStateId > 0
                && interactor.state.useCarPhoto && !interactor.state.carPhoto.isPresent) {
                disposeOnDestroy(
                    interactor.observeCarPhoto().subscribeBy(onError = LogUtils::logException)
                )
            }
        }

        mapStateToRender(MenuState::cashboxSettings) {
            // An empty cashboxIsOpened is rendered as closed.
            viewState.renderCashboxStatus(it.useManualCashboxControl, it.cashboxIsBlocked, it.cashboxIsOpened.orElse(false))
        }
    }

    /**
     * Entries with a distribution filter go to the filter handler; all others send their id as the
     * crew state. The placeholder id -1 also sends the shift stat with false.
     */
    fun onPopupItemClick(item: CrewStateItem) {
        if (item.crewState.distribFilter != null) {
            onPopupDistribItemClick(item)
        } else {
            interactor.sendCrewState(item.crewState.id)
            if (item.crewState.id == -1) {
                viewState.sendShiftClickStat(false)
            }
        }
    }

    fun onPopupMenu() {
        interactor.onPopupMenu()
    }

    fun onSendCarPhoto() {
        disposeOnDestroy(
            interactor.setPhotoSending().subscribeBy(onError = LogUtils::logException)
        )
    }

    /**
     * With manual cashbox control and an open cashbox, a balance above 0 asks for a withdrawal and
     * a balance of 0 or less asks to close the cashbox, e.g. 0.0 gives the close dialog; otherwise
     * the plain exit dialog appears.
     */
    fun onButtonExitClick() {
        if (needCheckCashboxWhenExitApplication()) {
            if (interactor.state.cashboxSettings.balance > 0f) {
                LogUtils.debug("cashboxSettings.balance ${interactor.state.cashboxSettings.balance}")
                viewState.showCashboxWithdrawDialog()
            } else {
                viewState.showCashboxCloseDialog()
            }
        } else {
            viewState.showExitApplicationDialog()
        }
    }

    fun onDismissMenu() {
        interactor.onDismissMenu()
    }

    /**
     * The stat event is sent only when the id differs from the stored one, but saveCarId is called
     * in both cases.
     */
    fun onEditCarId(
        carId: String
    ) {
        if (interactor.state.carId != carId) {
            viewState.sendStatEvent(EventModel("on_profile_car_id_change"))
        }
        interactor.saveCarId(carId)
    }

    /**
     * True only with manual cashbox control and cashboxIsOpened present and true; an empty value
     * counts as not open.
     */
    private fun needCheckCashboxWhenExitApplication(): Boolean {
        val cashboxSettings = interactor.state.cashboxSettings
        LogUtils.debug("needCheckCashboxWhenExitApplication ${cashboxSettings.useManualCashboxControl}" +
                "${cashboxSettings.cashboxIsOpened}")
        return cashboxSettings.useManualCashboxControl && cashboxSettings.cashboxIsOpened.isPresent && cashboxSettings.cashboxIsOpened.get()
    }

    private fun onPopupDistribItemClick(crewStateItem: CrewStateItem) {
        if (crewStateItem.crewState.distribFilter != null) {
            interactor.state.distribFilterOff
            // This value is only logged and does not affect which branch runs.
            val isDistribOffActive = interactor.state.distribFilterOff?.isActive ?: false
            LogUtils.debug("onPopupDistribItemClick isDistribOffActive $isDistribOffActive")
            // A filter of disabled type turns distribution filtering off through
            // onSwitchDistribFilter(false); any other filter goes to onOrderDistribItemClick, the
            // same interactor entry used by onOrderDistribItemClick below.
            if (crewStateItem.crewState.distribFilter.filterType.isDisabled()) {
                disposeOnDestroy(
                    interactor.onSwitchDistribFilter(checked = false).subscribeBy(onError = LogUtils::logException)
                )
            } else {
                LogUtils.debug("onPopupDistribItemClick distribItem.filterType ${crewStateItem.crewState.distribFilter.remoteId} ${crewStateItem.crewState.distribFilter.filterType}")
                disposeOnDestroy(
                    interactor.onOrderDistribItemClick(crewStateItem.crewState.distribFilter)
                        .subscribeBy(onError = LogUtils::logException)
                )
            }
        }
    }

    /**
     * Nothing happens when crewGroupSettings is empty. With waybills required, only the first
     * emission is used, handled on the main thread: 0 waybills shows a message, exactly 1 starts
     * the shift with it, and 2 or more opens the waybill chooser. Otherwise the shift starts
     * directly.
     */
    fun startShift() {
        interactor.state.crewGroupSettings.getOrNull()?.let { crewGroup ->
            if (crewGroup.useWayBillForStartShift) {
                disposeOnDestroy(
                    interactor.observeWayBillsForStartShift()
                        .take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { waybills ->
                            when (waybills.size) {
                                0 -> viewState.showMessageWaybillNotOpened()
                                1 -> interactor.startShiftWithWaybill(waybills.first())
                                else -> viewState.showWaybillsForStartShift()
                            }
                        }
                        .subscribeBy(onError = LogUtils::logException)
                )
            } else {
                interactor.startShift()
            }
        }
    }

    fun onMenuCallClick() {
        interactor.onCall()
    }

    fun onMenuPhotoInspectionClick() {
        interactor.onPhotoInspectionClick()
    }

    fun onMenuReturnHomeClick() {
        // Routing happens only when a home point is present; otherwise the click is ignored.
        if (interactor.state.homePoint.isPresent) {
            viewState.routeToReturnHome(interactor.state.homePoint.get())
        }
    }

    fun onPhotoPickerResult(
        uri: Uri
    ) {
        // The picked image URI goes to the interactor; errors are logged and the subscription is
        // handed to disposeOnDestroy like every other action.
        disposeOnDestroy(
            interactor.onResultCarPhoto(uri).subscribeBy(onError = LogUtils::logException)
        )
    }

    fun onShowCarId() {
        // The dialog opens with the car id currently held in interactor.state, and its result
        // comes back through onEditCarId.
        viewState.showCarIdDialog(interactor.state.carId)
    }

    fun onOrderFilterItemClick(item: OrderFilterItem) {
        // Order filter clicks come from the list built in the useOrderFilters block, so the
        // placeholder with id -1 reaches the interactor like any other item.
        disposeOnDestroy(
            interactor.onOrderFilterItemClick(item).subscribeBy(onError = LogUtils::logException)
        )
    }

    fun onOrderDistribItemClick(item: DistribFilterItem) {
        // Takes a DistribFilterItem from the filter list and calls the same interactor method as
        // distribution clicks from the crew-state popup.
        disposeOnDestroy(
            interactor.onOrderDistribItemClick(item)
                .subscribeBy(onError = LogUtils::logException)
        )
    }

    fun onSwitchDistribFilter(checked: Boolean) {
        // The checked value is passed through as is; popup clicks on a disabled-type filter also
        // reach this interactor method, always with false.
        disposeOnDestroy(
            interactor.onSwitchDistribFilter(checked)
                .subscribeBy(onError = LogUtils::logException)
        )
    }

}
