/*
 * Declares tariffs: streams of version lists and full tariffs, for the service's own tariffs and
 * for market tariffs. One tariff can be requested by id, or by market and id, and the receive
 * methods take raw buffers.
 */
package ru.zenrenix.www.core.data.network.ordertariff

import io.reactivex.Observable

interface TariffNetwork {

    fun observeTariffVersions(): Observable<List<TariffVersionResponse>>

    fun observeTariff(): Observable<TariffResponse>

    fun observeMarketTariffVersions(): Observable<MarketTariffVersionsResponse>

    fun observeMarketTariff(): Observable<MarketTariffResponse>

    fun requestTariff(tariffId: Int)

    fun requestMarketTariff(marketId: Int, tariffId: Int)

    fun receiveTariffVersions(inBuffer: ByteArray)

    fun receiveTariff(inBuffer: ByteArray)

    fun receiveMarketTariffs(inBuffer: ByteArray)
}
