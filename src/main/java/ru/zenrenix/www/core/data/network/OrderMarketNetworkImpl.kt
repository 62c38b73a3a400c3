/*
 * Keeps the order-market data sent by the server and offers it to the rest of the app as Rx
 * streams. The receive methods decode binary payloads, which DataInputStream reads as big-endian.
 * They push the results into three NetworkSubject holders: one for the version, one for the market
 * list and one for each market's connected state. The observe methods expose those holders.
 * sendGetOrderMarkets only asks Network for the list, and the answer comes back later through
 * receiveOrderMarkets.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import java.io.DataInputStream
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.order.OrderMarketTypeResponse
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketNetwork
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketResponse
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketsResponse

class OrderMarketNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), OrderMarketNetwork {

    private val versionSubject = NetworkSubject<Int>()
    private val marketsSubject = NetworkSubject(OrderMarketsResponse())
    private val connectSubject = NetworkSubject(emptyMap<Int, Boolean>())

    override fun observeOrderMarketsVersion(): Observable<Int> = versionSubject.observeValue()

    override fun sendGetOrderMarkets() = network.sendGetOrderMarkets()

    override fun observeOrderMarkets(): Observable<NetworkHolder<OrderMarketsResponse>> = marketsSubject.observeNetworkHolder()

    override fun observeOrderMarketConnect(): Observable<NetworkHolder<Map<Int, Boolean>>> = connectSubject.observeNetworkHolder()

    override fun receiveOrderMarketsVersion(version: Int) = versionSubject.onNext(version)

    /**
     * Version, count, then per market: id, name ([int length][text]) and type code.
     */
    override fun receiveOrderMarkets(inBuffer: ByteArray) {
        val data = DataInputStream(inBuffer.inputStream())
        val version = data.readInt()
        // List(n) runs its lambda n times in order, so each market's fields are read one after
        // another; a count of 0 gives an empty list.
        val markets = List(data.readInt()) {
            val id = data.readInt()
            // The name's byte length is read first, and readFully fills exactly that many bytes,
            // so the next read starts at the type code.
            val name = String(ByteArray(data.readInt()).also { data.readFully(it) }, charset(network.charsetName))
            OrderMarketResponse(id, name, OrderMarketTypeResponse.valueOf(data.readInt()))
        }
        marketsSubject.onNext(OrderMarketsResponse(version, markets))
    }

    /**
     * Count, then per market its id and a connected flag.
     */
    override fun receiveOrderMarketConnect(inBuffer: ByteArray) {
        val data = DataInputStream(inBuffer.inputStream())
        // Only byte 1 counts as connected. If an id is repeated, toMap keeps the flag of the last
        // one.
        connectSubject.onNext(List(data.readInt()) { data.readInt() to (data.readByte().toInt() == 1) }.toMap())
    }
}
