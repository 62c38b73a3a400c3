package ru.zenrenix.www.order.core.presentation.render

/**
 * The tariff name; a market order shows its market tariff instead.
 */
data class OrderTariffItem(
    val isVisible: Boolean = false,
    val tariff: String = "",
    val marketTariff: String = "",
    val isAuctionOrder: Boolean = false,
    val isMarketOrder: Boolean = false
)
