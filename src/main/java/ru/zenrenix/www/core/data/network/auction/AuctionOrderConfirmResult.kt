/*
 * Outcomes of confirming an auction order: success, or the reason it failed.
 */
package ru.zenrenix.www.core.data.network.auction

enum class AuctionOrderConfirmResult {
    SUCCESS,
    ORDER_NOT_FOUND,
    DRIVER_BUSY,
    CREW_IS_OFFLINE,
    CREW_HAS_NO_COORDS,
    ANOTHER_AUCTION_IS_ACTIVE
}
