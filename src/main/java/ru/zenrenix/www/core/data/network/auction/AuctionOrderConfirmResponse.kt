/*
 * Carries an order id and a confirm result that defaults to empty.
 */
package ru.zenrenix.www.core.data.network.auction

import java.util.Optional

data class AuctionOrderConfirmResponse(val orderId: Int = 0, val confirmResult: Optional<AuctionOrderConfirmResult> = Optional.empty())
