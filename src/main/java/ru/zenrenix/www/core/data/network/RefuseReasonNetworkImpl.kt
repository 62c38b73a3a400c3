/*
 * Turns the refusal-reasons reply into observable state. `requestRefuseReasons` asks the server,
 * and the reply bytes are passed to `receiveRefuseReasons`, which parses them. A reply either
 * carries the full list, which is published with its version to `refuseReasonsSubject`, or only a
 * version, which is published to `refuseReasonsVersionSubject`.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable

import javax.inject.Inject

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.refusereason.RefuseReasonNetwork
import ru.zenrenix.www.core.data.network.refusereason.RefuseReasonResponse
import ru.zenrenix.www.core.data.network.refusereason.RefuseReasonsResponse
import ru.zenrenix.www.utils.Utils

class RefuseReasonNetworkImpl @Inject constructor(
  private val network: Network
) : BaseNetwork(), RefuseReasonNetwork {

  private val refuseReasonsVersionSubject = NetworkSubject<Int>(0)
  private val refuseReasonsSubject = NetworkSubject<RefuseReasonsResponse>(RefuseReasonsResponse())

  override fun observeRefuseReasonsVersion(): Observable<Int> {
    return refuseReasonsVersionSubject.observeValue()
        .distinctUntilChanged()
  }

  override fun observeRefuseReasons(): Observable<RefuseReasonsResponse> {
    return refuseReasonsSubject.observeValue()
        .distinctUntilChanged()
  }

  override fun requestRefuseReasons() {
    network.sendRefusalReasonsReq()
  }

  /**
   * The layout is a 4-byte version and a 1-byte loaded flag. If the flag is 1, a 4-byte count
   * follows, then for each reason a 4-byte id, a 4-byte text length, the text and a 1-byte comment
   * flag. A reason with 6 bytes of text takes 4+4+6+1 = 15 bytes.
   */
  override fun receiveRefuseReasons(inBuffer: ByteArray) {
    var offset = 0
    val version = Utils.ByteaToInt(inBuffer, offset)
    offset += 4

    val reasonsLoaded: Boolean = inBuffer[offset] == 1.toByte()
    offset += 1

    if (reasonsLoaded) {
      val cntRefusals = Utils.ByteaToInt(inBuffer, offset)
      offset += 4

      val refuseReasons = mutableListOf<RefuseReasonResponse>()
      for (i in 0 until cntRefusals) {
        val reasonId = Utils.ByteaToInt(inBuffer, offset)
        offset += 4

        val reasonSize = Utils.ByteaToInt(inBuffer, offset)
        offset += 4

        val reason = Utils.ByteaToString(inBuffer, offset, reasonSize, network.charsetName)
        offset += reasonSize

        val requestComment = (inBuffer[offset] == 1.toByte())
        offset += 1

        // Entries with a non-positive id or empty text are dropped. Their bytes are already
        // consumed, so the entries after them stay aligned.
        if (reasonId > 0 && reason.isNotEmpty()) {
          refuseReasons.add(RefuseReasonResponse(reasonId, reason, requestComment))
        }
      }

      refuseReasonsSubject.onNext(RefuseReasonsResponse(version, refuseReasons))
    } else {
      refuseReasonsVersionSubject.onNext(version)
    }
  }
}
