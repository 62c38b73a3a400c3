/*
 * Declares the auction contract, which takes raw byte buffers through its recv methods and offers
 * streams of order info, confirm results and connection state. It answers an order through its
 * send methods and stores the refused order id for reading back later.
 */
package ru.zenrenix.www.core.data.network.auction

import io.reactivex.Observable

interface AuctionNetwork {

    fun observeNetworkConnect(): Observable<Boolean>

    fun observeAuctionOrderInfo(): Observable<AuctionOrderInfoResponse>

    fun observeAuctionOrderConfirm(): Observable<AuctionOrderConfirmResponse>

    fun getAuctionOrderId(): Int

    fun getRefusedOrderId(): Int

    fun saveRefusedOrderId(orderId: Int)

    /**
     * Cost is sent as a Float next to the order id.
     */
    fun sendConfirmAuctionOrder(orderId: Int, cost: Float)

    fun sendRefuseAuctionOrder(orderId: Int)

    fun recvAuctionOrder(inBuffer: ByteArray)

    fun recvAuctionOrderInfo(inBuffer: ByteArray)

    fun recvAuctionOrderConfirm(inBuffer: ByteArray)
}
