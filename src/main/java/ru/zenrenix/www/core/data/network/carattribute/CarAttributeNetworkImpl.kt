/*
 * Parses binary car-attribute and crew-group-settings packets into objects and republishes them,
 * together with the car id, through three subjects that back the observe methods. The receive
 * methods are push entry points, and each observe method exposes its subject read-only via hide().
 * Sending skips the subjects and goes straight to Network.sendSetCarAttributes. Whenever a count
 * or length would overrun the buffer, parsing returns without emitting anything.
 */
package ru.zenrenix.www.core.data.network.carattribute

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject
import javax.inject.Singleton
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.utils.Utils

@Singleton
class CarAttributeNetworkImpl @Inject constructor(
    private val network: Network
) : CarAttributeNetwork {

    /**
     * Each BehaviorSubject keeps its latest value and replays it to new subscribers, so late
     * observers still get the last packet.
     */
    private val crewGroupsSettingsSubject: Subject<CrewGroupAttributesResponse> = BehaviorSubject.create()
    private val carAttributesSubject: Subject<CarAttributes> = BehaviorSubject.create()
    private val carIdSubject: Subject<Int> = BehaviorSubject.create()

    /**
     * Consecutive equal ids collapse: receiving 7, 7, 9 emits 7 then 9.
     */
    override fun observeCarId(): Observable<Int> =
        carIdSubject
            .distinctUntilChanged()
            .hide()

    override fun observeCarAttributes(): Observable<CarAttributes> =
        carAttributesSubject.hide()

    override fun observeAttributesBeforeShift(): Observable<CrewGroupAttributesResponse> =
        crewGroupsSettingsSubject.hide()

    override fun receiveCarAttributes(inBuffer: ByteArray, size: Int) {
        // Clamping to the array length keeps every read inside inBuffer even if size claims more
        // bytes.
        val limit = minOf(size, inBuffer.size)
        if (limit < 4) return
        val attrCount = Utils.ByteaToInt(inBuffer, 0)
        var pos = 4
        // Rejects counts that could not fit even with empty strings: with limit 30, (30 - 4) / 13
        // = 2, so a count of 3 returns.
        if (attrCount > (limit - pos) / ATTRIBUTE_MIN_SIZE) return

        val carAttributes = CarAttributes()
        for (i in 0 until attrCount) {
            // A truncated record aborts the whole packet, so nothing is emitted.
            if (pos + ATTRIBUTE_MIN_SIZE > limit) return
            // заголовок
            val attrId = Utils.ByteaToInt(inBuffer, pos)
            pos += 4
            // Only the byte value 1 counts as true.
            val attrVisible = inBuffer[pos].toInt() == 1
            pos += 1

            // тельце
            val valueNumber = Utils.ByteaToFloat(inBuffer, pos)
            pos += 4
            val valueStrLen = Utils.ByteaToInt(inBuffer, pos)
            pos += 4
            // A negative length, or one longer than the remaining bytes, aborts the packet.
            if (valueStrLen < 0 || valueStrLen > limit - pos) return
            val valueStr = Utils.ByteaToString(
                inBuffer,
                pos,
                valueStrLen,
                network.charsetName
            )
            pos += valueStrLen

            // забираем
            val responseAttr = CarAttributeResponse(
                id = attrId,
                isVisible = true,
                boolValue = attrVisible,
                floatValue = valueNumber,
                strValue = valueStr!!
            )
            carAttributes.add(responseAttr)
        }

        // забираем doubleValue, если пришёл и включён
        if (ServerSettings.isUseDoubleAttributeValue() && pos < size) {
            for (i in carAttributes) {
                // If the trailer is short, the remaining attributes keep doubleValue 0.0, and
                // numberValueCommon then falls back to floatValue.
                if (pos + 8 > limit) break
                val valueDouble = Utils.ByteaToDouble(inBuffer, pos)
                pos += 8
                i.doubleValue = valueDouble!!
            }
        }

        // Emission happens only after a full parse, so subscribers never see a partial list.
        carAttributesSubject.onNext(carAttributes)
    }

    override fun receiveCrewGroupSettings(inBuffer: ByteArray) {
        // Five bytes is the minimum: one flag byte plus the 4-byte count.
        if (inBuffer.size < 5) return
        val needShowAttributeAfterOnline = (inBuffer[0].toInt() == 1)

        var pos = 1
        val attributesCount = Utils.ByteaToInt(inBuffer, pos)
        pos += 4
        // Each id takes 4 bytes, so a 13-byte buffer allows (13 - 5) / 4 = 2 ids.
        if (attributesCount > (inBuffer.size - pos) / 4) return

        val AttributesArray = arrayListOf<Int>()
        for (i in 0 until attributesCount) {
            val value = Utils.ByteaToInt(inBuffer, pos)
            AttributesArray.add(value)
            pos += 4
        }

        crewGroupsSettingsSubject.onNext(
            CrewGroupAttributesResponse(
                needShowAttributeAfterOnline = needShowAttributeAfterOnline,
                AttributesArray = AttributesArray
            )
        )
    }

    override fun receiveCarId(carId: Int) {
        carIdSubject.onNext(carId)
    }

    override fun sendCarAttributes(carAttributes: List<CarAttributeSend>) {
        network.sendSetCarAttributes(carAttributes)
    }

    /**
     * The minimum record size serves both as the count bound and as the per-record guard.
     */
    private companion object {
        // id (4) + признак (1) + число (4) + длина строки (4)
        private const val ATTRIBUTE_MIN_SIZE = 13
    }

}
