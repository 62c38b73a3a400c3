/*
 * Parses zone and zone-path replies into RxJava `BehaviorSubject`s, so a late subscriber gets the
 * latest value. `sendZonesRequest` and `sendZonePathsRequest` only trigger requests. Replies
 * arrive through `receiveZones` and `receiveZonePaths`, which publish full lists, or just a
 * version when the reply's flag says nothing is loaded. `requestZonePathsGroups` stores group ids
 * that `receiveZonePaths` reads, so the group message must be handled before the paths for group
 * ids to be attached. Read errors in all three parsers are caught and logged.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.zone.LatLng
import ru.zenrenix.www.core.data.network.zone.ZoneComboObject
import ru.zenrenix.www.core.data.network.zone.ZoneNetwork
import ru.zenrenix.www.core.data.network.zone.ZonePathResponse
import ru.zenrenix.www.core.data.network.zone.ZoneResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils

class ZoneNetworkImpl @Inject constructor(
  private val network: Network
) : ZoneNetwork {

  /**
   * Written by `requestZonePathsGroups` and read by `receiveZonePaths`. It stays null until a
   * group message has been parsed.
   */
  private var zonePathsGroupsId: IntArray? = null
  private val zoneSubject: BehaviorSubject<List<ZoneResponse>> = BehaviorSubject.create()
  /**
   * The version subjects start at -1, so subscribers get a value before any reply. The list
   * subjects emit nothing until a list arrives.
   */
  private val zoneVersionSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(-1)
  private val zonePathSubject: BehaviorSubject<List<ZonePathResponse>> = BehaviorSubject.create()
  private val zonePathVersionSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(-1)
  private val zoneComboSubject: BehaviorSubject<ZoneComboObject> =BehaviorSubject.create()

  override fun getOrderZones(): Observable<List<ZoneResponse>> {
    return zoneSubject.distinctUntilChanged()
  }

  override fun getOrderZonesPaths(): Observable<List<ZonePathResponse>> {
    return zonePathSubject.distinctUntilChanged()
  }

  override fun getOrderZonesVersion(): Observable<Int> {
    return zoneVersionSubject.distinctUntilChanged()
  }

  override fun getOrderZonePathVersion(): Observable<Int> {
    return zonePathVersionSubject.distinctUntilChanged()
  }

  override fun sendZonesRequest() {
    network.sendZonesReq()
  }

  override fun sendZonePathsRequest() {
    network.sendZonePathsReq()
  }

  /**
   * Returns the subject itself with no `distinctUntilChanged`, so subscribers see every combo
   * pushed, repeats included.
   */
  override fun getZoneComboObject(): BehaviorSubject<ZoneComboObject> {
    return zoneComboSubject
  }

  /**
   * The layout is a 4-byte version and a 1-byte flag. If the flag is set, a 4-byte count follows,
   * and each zone has a 4-byte price, a length-prefixed name, three floats, a 4-byte point count
   * and 8 bytes per point. A zone with a 5-byte name and 2 points takes 4+4+5+12+4+16 = 45 bytes.
   */
  override fun receiveZones(inBuffer: ByteArray) {
    try {
      val bfr = inBuffer
      var currIndex = 0
      val zoneVersion = Utils.ByteaToInt(bfr, currIndex)
      currIndex += 4
      val zonesLoaded: Boolean = bfr[currIndex] == (1).toByte()
      currIndex++

      if (zonesLoaded) {
        val cntZone = Utils.ByteaToInt(bfr, currIndex)
        currIndex += 4
        val zones: MutableList<ZoneResponse> = mutableListOf()
        for (i in 0 until cntZone) {
          val price2 = Utils.ByteaToInt(bfr, currIndex)
          currIndex += 4
          val lngth2 = Utils.ByteaToInt(bfr, currIndex)
          currIndex += 4
          val name = Utils.ByteaToString(bfr, currIndex, lngth2, network.charsetName)
          currIndex += lngth2
          val xZone = Utils.ByteaToFloat(bfr, currIndex)
          currIndex += 4
          val yZone = Utils.ByteaToFloat(bfr, currIndex)
          currIndex += 4
          val rZone = Utils.ByteaToFloat(bfr, currIndex)
          currIndex += 4
          val cntcd = Utils.ByteaToInt(bfr, currIndex)
          currIndex += 4
          val coords: MutableList<LatLng> = ArrayList()
          for (j in 0 until cntcd) {
            val latZ = Utils.ByteaToFloat(bfr, currIndex)
            LogUtils.debug("coordsCount lat = $latZ")
            currIndex += 4
            val lonZ = Utils.ByteaToFloat(bfr, currIndex)
            currIndex += 4
            LogUtils.debug("coordsCount lon = $lonZ")
            coords.add(LatLng(latZ, lonZ))
          }
          zones.add(ZoneResponse(price2, name, xZone, yZone, rZone, 0, coords,
            zoneVersion))
        }
        // An empty zone list is not published, and the `return` then leaves every subject
        // untouched.
        if (zones.isNotEmpty()) {
          zoneSubject.onNext(zones)
          zoneComboSubject.onNext(ZoneComboObject(zoneVersion, zones))
        }
        return
      }
      // When the flag is not set, only the version is published, and the combo gets that version
      // with an empty list.
      zoneVersionSubject.onNext(zoneVersion)
      zoneComboSubject.onNext(ZoneComboObject(zoneVersion, emptyList()))
    } catch (ex: Exception) {
      // ошибка парсинга
      Logger.error(ex)
    }
  }

  /**
   * The layout is a 4-byte version and a 1-byte flag, then a 4-byte count and 16 bytes per path:
   * two ids, a time and a float distance. A read failure happens before any emit, so it leaves the
   * subjects unchanged.
   */
  override fun receiveZonePaths(inBuffer: ByteArray) {
    try {
      val bfr = inBuffer
      var time: Int
      var currIndex = 0
      val zonePathVersion = Utils.ByteaToInt(bfr, currIndex)
      currIndex += 4
      val zonesPathLoaded = bfr[currIndex] == (1).toByte()
      currIndex++
      if (zonesPathLoaded) {
        val cntZonePath = Utils.ByteaToInt(bfr, currIndex)
        currIndex += 4
        val zones: MutableList<ZonePathResponse> = mutableListOf()
        for (i in 0 until cntZonePath) {
          val idf = Utils.ByteaToInt(bfr, currIndex)
          currIndex += 4
          val idt = Utils.ByteaToInt(bfr, currIndex)
          currIndex += 4
          time = Utils.ByteaToInt(bfr, currIndex)
          currIndex += 4
          val dist = Utils.ByteaToFloat(bfr, currIndex)
          currIndex += 4
          var zoneGroupId: Int? = null
          // Group ids apply only when the stored array has exactly one entry per path. Because
          // every path is added, `zones.size` equals `i` here. With 3 groups and 3 paths, path `i`
          // gets group `i`; with 4 paths, every path gets null.
          if (zonePathsGroupsId != null && zonePathsGroupsId?.size == cntZonePath) {
            zoneGroupId = zonePathsGroupsId?.get(zones.size)
          }
          zones.add(ZonePathResponse(
            idf,
            idt,
            time,
            dist,
            zoneGroupId,
            zonePathVersion
          ))
        }
        // Unlike zones, an empty path list is still published.
        zonePathSubject.onNext(zones)
        return
      }
      zonePathVersionSubject.onNext(zonePathVersion)
    } catch (ex: Exception) {
      // ошибка парсинга
      Logger.error(ex)
    }
  }

  override fun requestZonePathsGroups(inBuffer: ByteArray) {
    try {
      val bfr = inBuffer
      var currIndex = 0
      val cntgr = Utils.ByteaToInt(bfr, currIndex)
      currIndex += 4
      // The field is cleared first, so if `IntArray` throws for a negative count it stays null and
      // later paths carry no group ids.
      zonePathsGroupsId = null
      zonePathsGroupsId = IntArray(cntgr)
      // A buffer that ends early throws partway through. The array is then left partly filled
      // while its size still equals `cntgr`, so it will still match a path count of that size.
      for (i in 0 until cntgr) {
        zonePathsGroupsId!![i] = Utils.ByteaToInt(bfr, currIndex)
        currIndex += 4
      }
    } catch (e: Exception) {
      Logger.error(e)
    }
  }
}
