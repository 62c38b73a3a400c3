/*
 * Declares order markets: the version as a plain Int stream, and the market list and connection
 * map wrapped in NetworkHolder. The receive methods take a version or raw buffers, and
 * sendGetOrderMarkets asks for the list.
 */
package ru.zenrenix.www.core.data.network.ordermarket

import io.reactivex.Observable
import ru.zenrenix.www.core.data.network.NetworkHolder

interface OrderMarketNetwork {

    fun observeOrderMarketsVersion(): Observable<Int>

    fun sendGetOrderMarkets()

    fun observeOrderMarkets(): Observable<NetworkHolder<OrderMarketsResponse>>

    /**
     * Whether the service is connected to each market, by market id.
     */
    fun observeOrderMarketConnect(): Observable<NetworkHolder<Map<Int, Boolean>>>

    fun receiveOrderMarketsVersion(version: Int)

    fun receiveOrderMarkets(inBuffer: ByteArray)

    fun receiveOrderMarketConnect(inBuffer: ByteArray)
}
