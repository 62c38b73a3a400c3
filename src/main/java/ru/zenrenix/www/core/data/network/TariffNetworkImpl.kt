/*
 * Parses three kinds of tariff replies into observable streams held in `NetworkSubject` fields.
 * `requestTariff` and `requestMarketTariff` only send requests. Replies come back through
 * `receiveTariffVersions`, `receiveTariff` and `receiveMarketTariffs`, and each reads its buffer
 * front to back with a running offset and publishes at most one result. Market replies branch on a
 * leading code into a per-market version list, a full market tariff with params and city points,
 * or an empty tariff. Every observer except the tariff-version one drops consecutive equal values.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable

import javax.inject.Inject

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffCityResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffParamResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffParamTypeResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffVersionResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffVersionsResponse
import ru.zenrenix.www.core.data.network.ordertariff.TariffMarketResponse
import ru.zenrenix.www.core.data.network.ordertariff.TariffNetwork
import ru.zenrenix.www.core.data.network.ordertariff.TariffResponse
import ru.zenrenix.www.core.data.network.ordertariff.TariffVersionResponse
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.utils.Base64
import ru.zenrenix.www.utils.Utils

class TariffNetworkImpl @Inject constructor(
  private val network: Network
) : BaseNetwork(), TariffNetwork {

  private val tariffVersionsSubject = NetworkSubject<List<TariffVersionResponse>>(listOf())
  private val tariffSubject = NetworkSubject<TariffResponse>(TariffResponse())
  private val marketTariffVersionSubject = NetworkSubject<MarketTariffVersionsResponse>(MarketTariffVersionsResponse())
  private val marketTariffSubject = NetworkSubject<MarketTariffResponse>(MarketTariffResponse())

  /**
   * This observer has no `distinctUntilChanged`, so every received version list reaches
   * subscribers even when it has not changed.
   */
  override fun observeTariffVersions(): Observable<List<TariffVersionResponse>> {
    return tariffVersionsSubject.observeValue()
  }

  override fun observeTariff(): Observable<TariffResponse> {
    return tariffSubject.observeValue()
        .distinctUntilChanged()
  }

  override fun observeMarketTariffVersions(): Observable<MarketTariffVersionsResponse> {
    return marketTariffVersionSubject.observeValue()
        .distinctUntilChanged()
  }

  override fun observeMarketTariff(): Observable<MarketTariffResponse> {
    return marketTariffSubject.observeValue()
        .distinctUntilChanged()
  }

  override fun requestTariff(tariffId: Int) {
    network.sendGetTariffInfoReq(tariffId)
  }

  override fun requestMarketTariff(marketId: Int, tariffId: Int) {
    network.sendMarketTariffsReq(marketId, tariffId)
  }

  /**
   * The layout is a 4-byte count, then 8 bytes per entry: tariff id, then version. With a count of
   * 0 or less the range `1..cntVersions` is empty, and an empty list is still published.
   */
  override fun receiveTariffVersions(inBuffer: ByteArray) {
    var offset = 0
    val cntVersions = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val tariffVersions = mutableListOf<TariffVersionResponse>()
    for (i in 1..cntVersions) {
      val tariffId = Utils.ByteaToInt(inBuffer, offset)
      offset += 4

      val tariffVersion = Utils.ByteaToInt(inBuffer, offset)
      offset += 4

      // Entries with a non-positive id are skipped after their 8 bytes are read, so the rest stay
      // aligned.
      if (tariffId > 0) {
        tariffVersions.add(TariffVersionResponse(tariffId, tariffVersion))
      }
    }

    tariffVersionsSubject.onNext(tariffVersions)
  }

  override fun receiveTariff(inBuffer: ByteArray) {
    var offset = 0

    val tariffId = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val tariffVersion = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val nameSize = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val tariffName = Utils.ByteaToString(inBuffer, offset, nameSize, network.charsetName)
    offset += nameSize

    val xmlSize = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    // The declared XML length must fit in the bytes left after the offset, or nothing is
    // published. For example, a 100-byte buffer at offset 30 accepts an `xmlSize` of up to 70.
    if (xmlSize < 0 || xmlSize > inBuffer.size - offset) {
      return
    }

    val tariffXml = ByteArray(xmlSize)
    System.arraycopy(inBuffer, offset, tariffXml, 0, xmlSize)
    offset += xmlSize

    // A tariff is published only with a positive id, a non-empty name and non-empty XML, so an
    // `xmlSize` of 0 also ends without emitting.
    if (tariffId > 0 && tariffName.isNotEmpty() && tariffXml.isNotEmpty()) {
      tariffSubject.onNext(TariffResponse(tariffId, tariffName, tariffVersion, tariffXml))
    }
  }

  override fun receiveMarketTariffs(inBuffer: ByteArray) {
    var offset = 0
    // The leading byte is read as signed, so raw values 128–255 become negative and go to the
    // `else` branch like any other unknown code.
    val tariffCheckResult = inBuffer[offset].toInt()
    offset += 1

    when (tariffCheckResult) {
      // list of tariff versions per market
      0 -> {
        val marketsCount = Utils.ByteaToInt(inBuffer, offset)
        offset += 4

        // leading block of paired values is read over without use
        for (i in 0 until marketsCount) {
          Utils.ByteaToInt(inBuffer, offset)
          Utils.ByteaToInt(inBuffer, offset + 4)
          offset += 8
        }

        val markets = mutableListOf<TariffMarketResponse>()
        // Each market has a 4-byte id, a 4-byte tariff count, then 8 bytes per tariff (id,
        // version). A market with 2 tariffs takes 4+4+16 = 24 bytes.
        for (i in 0 until marketsCount) {
          val marketId = Utils.ByteaToInt(inBuffer, offset)
          offset += 4

          val tariffsCount = Utils.ByteaToInt(inBuffer, offset)
          offset += 4

          val marketTariffVersions = mutableListOf<MarketTariffVersionResponse>()
          for (j in 0 until tariffsCount) {
            val tariffId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            val tariffVersion = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (tariffId > 0) {
              marketTariffVersions.add(MarketTariffVersionResponse(tariffId, tariffVersion))
            }
          }

          // Markets with a non-positive id are left out together with all their tariff versions.
          // Their bytes were still consumed.
          if (marketId > 0) {
            markets.add(TariffMarketResponse(marketId, marketTariffVersions))
          }
        }

        marketTariffVersionSubject.onNext(MarketTariffVersionsResponse(markets))
        return
      }
      // full market tariff follows
      1 -> {}
      // no tariff
      2 -> {
        // Publishing an empty response replaces whatever market tariff was published before.
        marketTariffSubject.onNext(MarketTariffResponse())
        return
      }
      else -> return
    }

    // Code 1 falls through to here. The order is market id, version, tariff id, a length-prefixed
    // name and length-prefixed Base64 text. Version comes before tariff id here, unlike in
    // `receiveTariff`.
    val marketId = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val tariffVersion = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val tariffId = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val tariffNameSize = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val tariffName = Utils.ByteaToString(inBuffer, offset, tariffNameSize, network.charsetName)
    offset += tariffNameSize

    val tariffXmlBase64Size = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val tariffXmlBase64 = Utils.ByteaToString(inBuffer, offset, tariffXmlBase64Size, network.charsetName)
    offset += tariffXmlBase64Size

    // Base64 text that fails to decode gives an empty byte array instead of an exception. The
    // tariff is still published with its params and cities.
    val tariffXmlBytes = runCatching {
      Base64.decode(tariffXmlBase64)
    }.getOrNull() ?: byteArrayOf()

    val paramsCount = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val params = mutableListOf<MarketTariffParamResponse>()
    // Each param is a length-prefixed name, a length-prefixed short name, a 1-byte type and a
    // length-prefixed value. A 2-byte name, a 1-byte short name and a 3-byte value take
    // 4+2+4+1+1+4+3 = 19 bytes. Params with an empty name are skipped after being consumed.
    for (i in 1..paramsCount) {
      val paramNameSize = Utils.ByteaToInt(inBuffer, offset)
      offset += 4

      val paramName = Utils.ByteaToString(inBuffer, offset, paramNameSize, network.charsetName)
      offset += paramNameSize

      val paramShortNameSize = Utils.ByteaToInt(inBuffer, offset)
      offset += 4

      val paramShortName = Utils.ByteaToString(inBuffer, offset, paramShortNameSize, network.charsetName)
      offset += paramShortNameSize

      val paramType = inBuffer[offset].toInt()
      offset += 1

      val paramValueSize = Utils.ByteaToInt(inBuffer, offset)
      offset += 4

      val paramValue = Utils.ByteaToString(inBuffer, offset, paramValueSize, network.charsetName)
      offset += paramValueSize

      if (paramName.isNotEmpty()) {
        params.add(MarketTariffParamResponse(paramName, paramShortName, MarketTariffParamTypeResponse.valueOf(paramType), paramValue))
      }
    }

    val citiesCount = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val cities = mutableListOf<MarketTariffCityResponse>()
    // Each city is a 4-byte id, a length-prefixed name and a 4-byte point count. Each point then
    // takes 8 bytes as two 4-byte floats widened to `Double`.
    for (i in 1..citiesCount) {
      val cityId = Utils.ByteaToInt(inBuffer, offset)
      offset += 4

      val cityNameSize = Utils.ByteaToInt(inBuffer, offset)
      offset += 4

      val cityName = Utils.ByteaToString(inBuffer, offset, cityNameSize, network.charsetName)
      offset += cityNameSize

      var latitude = 0.0
      var longitude = 0.0
      val coordinatesCount = Utils.ByteaToInt(inBuffer, offset)
      offset += 4

      val cityCoordinates = mutableListOf<LatLng>()
      for (j in 1..coordinatesCount) {
        latitude = Utils.ByteaToFloat(inBuffer, offset).toDouble()
        offset += 4

        longitude = Utils.ByteaToFloat(inBuffer, offset).toDouble()
        offset += 4

        // A point is kept only when neither coordinate is exactly 0.0. Its 8 bytes are consumed
        // either way.
        if (latitude != 0.0 && longitude != 0.0) {
          cityCoordinates.add(LatLng(latitude, longitude))
        }
      }

      // Cities with a non-positive id are dropped whole, points included.
      if (cityId > 0) {
        cities.add(MarketTariffCityResponse(cityId, cityName, cityCoordinates))
      }
    }

    marketTariffSubject.onNext(MarketTariffResponse(tariffVersion, marketId, tariffName, tariffId, tariffXmlBytes, params, cities))
  }
}
