/*
 * Holds the main screen's whole state as one immutable value. Every property is a val, so a change
 * is made by building a new instance with the generated copy, and structural equals compares two
 * snapshots field by field. Values that may be absent use java.util.Optional with an empty default
 * rather than nullable types. Nested state objects default to instances made with their
 * no-argument constructors.
 */
package ru.zenrenix.www.mainactivity.domain

import java.util.Optional

import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.usecase.authorization.AuthorizationInfo
import ru.zenrenix.www.core.domain.usecase.crewgroup.CrewGroupSettings
import ru.zenrenix.www.core.domain.usecase.driverblock.DriverBlockInfo
import ru.zenrenix.www.core.domain.usecase.photoinspection.PhotoInspectionInfo
import ru.zenrenix.www.core.domain.usecase.shift.ShiftInfo
import ru.zenrenix.www.order.core.domain.NavigatorSettings

/**
 * autoStartShiftInfo is the only property without a default, so every construction must pass it,
 * and every other property may be left out. All booleans start false except launchApp, which
 * starts true. A fresh state therefore reports no network connection and no location coordinates
 * until a copy sets them.
 */
data class MainActivityState(
    val currentOrder: Optional<MainActivityOrder> = Optional.empty(),
    val combineOrderParts: MainActivityCombineOrderPartsState = MainActivityCombineOrderPartsState(),
    val orderSettings: Optional<OrderSettings> = Optional.empty(),
    val myQueueOrders: List<MainActivityOrder> = emptyList(),
    val auctionOrder: Optional<MainActivityAuctionOrder> = Optional.empty(),
    val isNetworkConnected: Boolean = false,
    val hasLocationCoordinates: Boolean = false,
    val photoInspectionInfo: Optional<PhotoInspectionInfo> = Optional.empty(),
    val shiftInfo: Optional<ShiftInfo> = Optional.empty(),
    val isOnStartShift: Boolean = false,
    val blockInfo: Optional<DriverBlockInfo> = Optional.empty(),
    val authorizationInfo: Optional<AuthorizationInfo> = Optional.empty(),
    val availableCarsInfo: Optional<MainActivityAvailableCarsInfo> = Optional.empty(),
    val carAttributesInfo: Optional<MainActivityCarAttributesInfo> = Optional.empty(),
    val pollInfo: Optional<MainActivityPollInfo> = Optional.empty(),
    val taximeterInfo: Optional<MainActivityTaximeterInfo> = Optional.empty(),
    val crewGroupSettings: Optional<CrewGroupSettings> = Optional.empty(),
    val wasAuctionTrading: Boolean = false,
    val wasConnectSettingsChanged: Boolean = false,
    val launchApp: Boolean = true,
    val autoStartShiftInfo: MainActivityAutoStartShift,
    val startShiftResult: Optional<MainActivityStartShiftResult> = Optional.empty(),
    val buyShiftResult: MainActivityBuyShiftResult = MainActivityBuyShiftResult(),
    val autoOpenCombinedOrder: MainActivityAutoOpenCombineOrderState = MainActivityAutoOpenCombineOrderState(),
    val currentCrewState: Optional<MainActivityCrewState> = Optional.empty(),
    val navigatorSettings: NavigatorSettings = NavigatorSettings(),
    val mainCashboxSettings: MainActivityCashbox = MainActivityCashbox(),
    val cashboxStatusAccepted: Boolean = false,
    val showShiftListDialog: Boolean = false,
    val wasAuctionOrderSendConfirm: Boolean = false,
)
