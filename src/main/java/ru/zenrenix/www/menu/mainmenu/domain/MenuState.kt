/*
 * Holds the main menu screen as one immutable value: shift and crew flags, driver and car details,
 * photo and waybill status, filter lists and remote menu settings. Nearly every field has a
 * default, so a new state needs only carId and menuSettings, and later changes are made by copy()
 * with just the fields that differ. Several flags use Optional<Boolean> or Optional<Int>, which
 * keeps an empty value apart from false or zero. The body adds read-only properties that forward
 * to nested settings or to other fields.
 */
package ru.zenrenix.www.menu.mainmenu.domain

import android.net.Uri
import java.util.Optional
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings
import ru.zenrenix.www.core.domain.usecase.crewgroup.CrewGroupSettings
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.MenuViewItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterItem

/**
 * The data-class equals, hashCode, toString and copy() use only the constructor parameters. The
 * getters in the body are worked out again on each read, so they always follow the current
 * menuRemoteSettings, verifiedState, isOnShift and useFinishShift and never need to be passed to
 * copy().
 */
data class MenuState(
    val isOnShift: Boolean = false,
    val useFinishShift: Boolean = false,
    val useStartShift: Boolean = false,
    val isCarIdVisible: Boolean = false,
    val currentCrewState: CurrentCrewState = CurrentCrewState(),
    val allCrewStateList: List<CrewState> = emptyList(),
    val currentOrderId: Optional<Int> = Optional.empty(),
    val currentShift: CurrentShift = CurrentShift(),
    val carInfo: String = "",
    val carId: String,
    val remoteCarId: Int = 0,
    val driver: DriverInfo = DriverInfo(),
    val photoInspectionDescription: String = "",
    val menuSettings: MenuItemSettings,
    val menuRemoteSettings: MenuItemRemoteSettings = MenuItemRemoteSettings(),
    val priority: Optional<Int> = Optional.empty(),
    val rating: Float = 0F,
    val balance: Float = 0F,
    val dispatcherPhone: String = "",
    val needPhotoInspectionNow: Boolean = false,
    val routeToCall: Boolean = false,
    val routeToPhotoInspection: Boolean = false,
    val showOnCallMessage: Boolean = false,
    val showOnPhotoInspectionWarningMessage: Boolean = false,
    val isPopupMenu: Optional<Boolean> = Optional.empty(),
    val isMenuDismissed: Boolean = true,
    val menuList: List<MenuViewItem> = emptyList(),
    val orderFilterList: List<OrderFilterItem> = emptyList(),
    val distribFilterList: List<DistribFilterItem> = emptyList(),
    val orderFilterCollectionList: List<CollectionResponse> = emptyList(),
    val orderDistribCollectionList: List<CollectionResponse> = emptyList(),
    val driverIsBlocked: Optional<Boolean> = Optional.empty(),
    val isConnectTM: Optional<Boolean> = Optional.empty(),
    val isStartShiftMode: Boolean = false,
    val homePoint: Optional<RoutePoint> = Optional.empty(),
    val referralCode: String = "",
    val useCarPhoto: Boolean = false,
    val useDriverPhoto: Boolean = false,
    val useChangingCarPhoto: Boolean = false,
    val verifiedState: VerifiedPhotoInfo = VerifiedPhotoInfo(),
    val carPhoto: Optional<Uri> = Optional.empty(),
    val driverPhoto: Optional<Uri> = Optional.empty(),
    val waybillInfo: WaybillInfo = WaybillInfo(),
    val isPerformanceIndicatorEnabled: Boolean = false,
    val useDistribSwitcher: Boolean = false,
    val isRemoteDistribSwitchChecked: Optional<Boolean> = Optional.empty(),
    val isDefaultDistrib: Optional<Boolean> = Optional.empty(),
    val isPopupMenuEnabled: Boolean = true,
    val canSendCarPhoto: Boolean = false,
    val isMenuDistribVisible: Boolean = false,
    val systemMessage: String = "",
    val crewGroupSettings: Optional<CrewGroupSettings> = Optional.empty(),
    val distribFilterOff: DistribFilterItem? = null,
    val connectToOperatorIsBlocked: Boolean = false,
    val cashboxSettings: CashboxSettings = CashboxSettings(),
    val useManualCashboxControl: Boolean = false,
    val isUpdateStateTimerEnabled: Boolean = false,
    val isShiftStarted: Optional<Boolean> = Optional.empty(),
    val isSocialUsed: Boolean = false,
    val showPopupMenu: Boolean = false,
    val isCallEnabled: Boolean = false,
    val isTMConnectWithDelay: Boolean = false,
    val isEnabledCarPhotoStatus: Boolean = false,
    val isCarPhotoStatusEnable: Boolean = false,
    val isLoadingDriverPhoto: Boolean = false,
    val isFinishingShift: Boolean = false
) {
    // The remote switches of the menu items, read by the presenter as values of their own.
    val useShift get() = menuRemoteSettings.useShift
    // For example, copy(menuRemoteSettings = newSettings) changes useOrderHistory and each
    // forwarded switch below at once, because none of them stores a value of its own.
    val useOrderHistory get() = menuRemoteSettings.useOrderHistory
    val useCarReservation get() = menuRemoteSettings.useCarReservation
    val useCarReservationCalendar get() = menuRemoteSettings.useCarReservationCalendar
    val useCarAttribute get() = menuRemoteSettings.useCarAttribute
    // These two switches are not tied to orderFilterList or distribFilterList above, so a list may
    // hold items while its switch reads false.
    val useOrderFilters get() = menuRemoteSettings.useOrderFilters
    val useDistribFilters get() = menuRemoteSettings.useDistribFilters
    // Unlike the getters above it, this one reads verifiedState rather than menuRemoteSettings, so
    // it changes only when a new VerifiedPhotoInfo is copied in.
    val isSendingCarPhoto get() = verifiedState.isSendingPhoto
    // The crew-state render's names for the shift and the finish-shift switch (the view's isOnShift, useFinishShift).
    val useCrewState get() = isOnShift
    // This value changes only through copy(useFinishShift = ...). A state built with defaults
    // reads false here, as useCrewState does.
    val useSystemWaitingState get() = useFinishShift
}
