package ru.zenrenix.www.mainactivity.presentation

import java.util.Optional
import ru.zenrenix.www.core.domain.Seven
import ru.zenrenix.www.core.domain.Six
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.mainactivity.domain.MainActivityState

/*
 * What each of the presenter's state streams watches, and the state's derived flags.
 */

/**
 * No current order and at least one order of the driver's queue.
 */
internal val MainActivityState.isOrderInQueue: Boolean
    get() = !currentOrder.isPresent && myQueueOrders.isNotEmpty()

/**
 * The current order is on the taximeter: the client is inside or the sum is calculated, or it is a
 * border order still running.
 */
internal val MainActivityState.isOrderInTaximeter: Boolean
    get() = currentOrder.getOrNull()?.let {
        it.status == OrderStatus.CLIENT_INSIDE || it.status == OrderStatus.CALCULATED ||
                (it.isBorderOrder && it.status < OrderStatus.CLIENT_INSIDE)
    } ?: false

/**
 * An auction order the driver has not taken yet.
 */
internal val MainActivityState.isStandardAuctionAvailable: Boolean
    get() = auctionOrder.getOrNull()?.let { !it.orderAccepted } ?: false

/**
 * An accepted auction order whose direction the driver confirmed.
 */
internal val MainActivityState.hasConfirmedDirectionForOrder: Boolean
    get() = wasAuctionOrderSendConfirm && auctionOrder.getOrNull()?.orderAccepted == true

internal val sixSelector = { state: MainActivityState ->
    Six(
        state.blockInfo,
        state.authorizationInfo,
        state.shiftInfo,
        state.photoInspectionInfo,
        state.currentOrder,
        state.mainCashboxSettings
    )
}

/**
 * Readiness for an automatic shift start is known once the driver is authorized and the shift
 * state has come: ready unless a photo inspection is due.
 */
internal val sevenSelector = { state: MainActivityState ->
    val isOnShift = state.shiftInfo.getOrNull()?.isOnShift ?: false
    val isAuthorized = state.authorizationInfo.getOrNull()?.isAuthorized ?: false
    val isNeedPhotoInspection = state.photoInspectionInfo.getOrNull()?.isNeedPhotoInspection ?: false
    val cashbox = state.mainCashboxSettings
    val isBlockedByCashbox = cashbox.blockAccessToOrdersIfCashboxClosed &&
            (cashbox.isBlocked || cashbox.isOpened.run { isPresent && !get() })
    val isReadyForStartShift =
        if (isAuthorized && state.shiftInfo.isPresent) Optional.of(!isNeedPhotoInspection) else Optional.empty()

    Seven(
        isOnShift,
        isAuthorized,
        isNeedPhotoInspection,
        state.isOnStartShift,
        state.isNetworkConnected,
        isBlockedByCashbox,
        isReadyForStartShift
    )
}

internal val pairSelector = { state: MainActivityState ->
    Pair(state.currentOrder.getOrNull()?.orderId, state.currentOrder.getOrNull()?.status)
}

internal val integerSelector1 = { state: MainActivityState -> state.myQueueOrders.first().orderId }

internal val integerSelector2 = { state: MainActivityState -> state.currentOrder.get().orderId }

internal val auctionOrderSelector = { state: MainActivityState -> state.auctionOrder.get() }

internal val restartSelector = { state: MainActivityState -> state.wasConnectSettingsChanged }

internal val shiftListSelector = { state: MainActivityState -> Pair(state.shiftInfo, state.showShiftListDialog) }

internal val pollSelector = { state: MainActivityState -> state.pollInfo }

internal val startShiftSelector = { state: MainActivityState -> state.startShiftResult }

internal val crewGroupSelector = { state: MainActivityState -> state.crewGroupSettings }

internal val combinedOrderSelector = { state: MainActivityState -> state.autoOpenCombinedOrder }

internal val buyShiftSelector = { state: MainActivityState -> state.buyShiftResult }

internal val cashboxSelector = { state: MainActivityState -> state.mainCashboxSettings }
