package ru.zenrenix.www.core.data.network

import io.reactivex.Observable

import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.data.network.auction.AuctionOrderConfirmResponse
import ru.zenrenix.www.core.data.network.auction.AuctionOrderConfirmResult
import ru.zenrenix.www.core.data.network.auction.AuctionOrderInfoResponse
import ru.zenrenix.www.core.data.network.auction.AuctionOrderResponse
import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.utils.Utils

class AuctionNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), AuctionNetwork {

    private val auctionOrderSubject = NetworkSubject(AuctionOrderResponse()) // Приходит по протоколу
    private val auctionOrderInfoSubject = NetworkSubject(
            AuctionOrderInfoResponse() // Приходит по протоколу
    )
    private val auctionOrderConfirmSubject = NetworkSubject(AuctionOrderConfirmResponse()) // Приходит по протоколу
    private val auctionOrderRefuseSubject = NetworkSubject(0)

    override fun observeNetworkConnect(): Observable<Boolean> = network.observeIsConnected()

    override fun observeAuctionOrderInfo(): Observable<AuctionOrderInfoResponse> = auctionOrderInfoSubject
            .observeValue()
            .distinctUntilChanged()

    override fun observeAuctionOrderConfirm(): Observable<AuctionOrderConfirmResponse> = auctionOrderConfirmSubject
        .observeValue()
        .distinctUntilChanged()

    override fun getAuctionOrderId(): Int = auctionOrderInfoSubject.notNullValue.orderId

    override fun getRefusedOrderId(): Int = auctionOrderRefuseSubject.notNullValue

    override fun saveRefusedOrderId(orderId: Int) {
        auctionOrderRefuseSubject.onNext(orderId)
    }

    override fun sendConfirmAuctionOrder(orderId: Int, cost: Float) {
        auctionOrderInfoSubject.onNext(
            AuctionOrderInfoResponse()
        )
        network.sendConfirmAuctionOrder(orderId, cost)
    }

    override fun sendRefuseAuctionOrder(orderId: Int) {
        network.sendRefuseAuctionOrder(orderId)
    }

    override fun recvAuctionOrder(inBuffer: ByteArray) {
        val orderId = Utils.ByteaToInt(inBuffer, 0)

        auctionOrderSubject.onNext(
                AuctionOrderResponse(orderId = orderId)
        )
    }

    override fun recvAuctionOrderInfo(inBuffer: ByteArray) {
        val orderId = Utils.ByteaToInt(inBuffer, 0)
        val startCost = Utils.ByteaToFloat(inBuffer, 4)
        val dateCreate = Utils.ByteaToInt(inBuffer, 8).epochSecondToLocalDateTime()
        val dateAdd = Utils.ByteaToInt(inBuffer, 12).epochSecondToLocalDateTime()
        val startTime = Utils.ByteaToInt(inBuffer, 16).epochSecondToLocalDateTime()
        val timeStop = Utils.ByteaToInt(inBuffer, 20).epochSecondToLocalDateTime()
        val isConfirmed = inBuffer[24] == 1.toByte()
        val timeASAP = Utils.ByteaToInt(inBuffer, 25)
        val driverCost = Utils.ByteaToFloat(inBuffer, 29)
        val auctionOrderStatusByte = inBuffer[33]
        val auctionOrderStatus = if (auctionOrderStatusByte < AuctionOrderStatus.values().size) {
            AuctionOrderStatus.values()[auctionOrderStatusByte.toInt()]
        } else {
            AuctionOrderStatus.UNKNOWN
        }

        val auctionInfo = AuctionOrderInfoResponse(
            orderId = orderId,
            orderCost = startCost,
            currentClientOfferTime = dateCreate,
            currentDriverOfferTime = dateAdd,
            currentClientExpireTime = startTime,
            currentDriverExpireTime = timeStop,
            currentDriverAccepted = isConfirmed,
            lastOrderId = orderId,
            lastCost = driverCost,
            lastOrderStatus = auctionOrderStatus
        )

        auctionOrderInfoSubject.onNext(auctionInfo)

        if (orderId > 0 && !isConfirmed){
            Core.checkAndShowNextNotConfirmOrderInQueue()
        }

        if (orderId > 0){
            auctionOrderRefuseSubject.onNext(0)
        }
    }

    override fun recvAuctionOrderConfirm(inBuffer: ByteArray) {
        val orderId = Utils.ByteaToInt(inBuffer, 0)
        val resultByte = inBuffer[4]
        val result = if (resultByte < AuctionOrderConfirmResult.values().size) {
            AuctionOrderConfirmResult.values()[resultByte.toInt()]
        } else {
            AuctionOrderConfirmResult.ORDER_NOT_FOUND
        }

        val auctionConfirmRes = AuctionOrderConfirmResponse(orderId, Optional.of(result))

        auctionOrderConfirmSubject.onNext(auctionConfirmRes)
    }
}
