/*
 * Immutable state of one auction order, combining costs, the order's AuctionOrderInfo, its
 * AuctionOrderStatus, AuctionSettings and many one-purpose flags. Only orderCategory must be
 * given; every other field has a default, so a new state has zero costs, UNKNOWN status, an empty
 * AuctionOrderInfo and default settings. As a data class it compares by value and can be changed
 * through copy().
 */
package ru.zenrenix.www.order.auction.auctionorder.domain

import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus

/**
 * Of all the flags, only canGetOrder starts as true; every other Boolean starts as false. Each
 * cost field starts at 0f, and remoteOrderId starts at 0.
 */
data class AuctionOrderState(
        val orderCategory: AuctionOrderCategory,
        val bufferOrderCost: Float = 0f,
        val confirmOrderCost: Float = 0f,
        val clientOrderCost: Float = 0f,
        val lastClientOrderCost: Float = 0f,
        val orderInfo: AuctionOrderInfo = AuctionOrderInfo(),
        val status: AuctionOrderStatus = AuctionOrderStatus.UNKNOWN,
        val isWaitingClientTimeoutResponse: Boolean = false,
        val canCloseOrder: Boolean = false,
        val closeOrder: Boolean = false,
        val saveOrder: Boolean = false,
        val remoteOrderId: Int = 0,
        val clientSumIsChanged: Boolean = false,
        val cancelRefuse: Boolean = false,
        val autoShowWaitingStatusDialog: Boolean = false,
        val isVisibleChangingCost: Boolean = false,
        val canGetOrder: Boolean = true,
        val isCostChanged: Boolean = false,
        val isOrderDisposed: Boolean = false,
        val hasCurrentOrder: Boolean = false,
        val auctionSettings: AuctionSettings = AuctionSettings(),
        val showCostLimitError: Boolean = false,
        val driverOrderCost: Float = 0f,
        val isErrorCost: Boolean = false,
        val orderCostChanged: Boolean = false,
        val orderWithoutData: Boolean = false,
        val waitingStatusDialog: Boolean = false,
        val showWaitingStatusDialog: Boolean = false,
        val isAutoChangeSum: Boolean = false,
        val isExecuteConfirmOrder: Boolean = false,
        val isDeselectDriverTrading: Boolean = false,
        val isBackToList: Boolean = false
)
