/*
 * Decodes driver-block packets from byte buffers and merges each one into a single
 * DriverBlockResponse held in a NetworkSubject, which subscribers read through observeDriverBlock.
 * Each receive method takes the current value, copies it with only its own field changed and
 * pushes the copy. Separate packets for timed block, balance, missing coordinates and shift change
 * therefore build up one combined state. receiveDriverUnblock hands the subject to onClear instead
 * of copying.
 */
package ru.zenrenix.www.core.data.network.driver

import io.reactivex.Observable
import java.time.LocalDateTime
import javax.inject.Inject
import kotlin.math.abs
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.driverblock.DriverBlockNetwork
import ru.zenrenix.www.core.data.network.driverblock.DriverBlockResponse
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond
import ru.zenrenix.www.utils.Utils

class DriverBlockNetworkImpl @Inject constructor(
    private val network: Network
) : DriverBlockNetwork {

    private val driverBlockSubject = NetworkSubject(DriverBlockResponse())

    override fun observeDriverBlock(): Observable<DriverBlockResponse> = driverBlockSubject.observeValue()

    override fun receiveDriverBlockTime(inBuffer: ByteArray, size: Int) {
        // The first 4 bytes hold the seconds until unblock. A negative count publishes
        // LocalDateTime.MIN instead of a time.
        val secondsToUnblock = Utils.ByteaToInt(inBuffer, 0).toLong()

        // The reason string exists only when the packet is longer than 4 bytes: a 4-byte length at
        // offset 4, then the text from offset 8.
        val blockedBy = if (size > 4) {
            val blockedByLength = Utils.ByteaToInt(inBuffer, 4)
            Utils.ByteaToString(inBuffer, 8, blockedByLength, network.charsetName)
        } else {
            ""
        }

        driverBlockSubject.notNullValue.run {
            var dateTime: LocalDateTime
            if (secondsToUnblock >= 0) {
                dateTime = LocalDateTime.now().plusSeconds(secondsToUnblock)
                val currentUnblockDateTime = blockedByTime
                // When an unblock time is already set and the new one differs from it by under 60
                // seconds, the stored time is kept, so repeated packets do not shift it. For
                // example, a stored 12:00:00 against a new 12:00:40 gives 40, and 12:00:00 stays.
                if (currentUnblockDateTime != LocalDateTime.MIN) {
                    val t = currentUnblockDateTime
                        .minusSeconds(dateTime.toEpochSecond())
                        .toEpochSecond()
                        .let { abs(it) }
                    if (t < 60) {
                        dateTime = currentUnblockDateTime
                    }
                }
            } else {
                dateTime = LocalDateTime.MIN
            }

            driverBlockSubject.onNext(
                copy(blockedByTime = dateTime, blockedByTimeReason = blockedBy)
            )
        }
    }

    override fun receiveBlockByBalance(inBuffer: ByteArray) {
        // Only the first byte counts: 1 sets the flag and any other value clears it. The balance,
        // no-coords and shift-change readers all use this rule.
        val blocked = inBuffer[0] == 1.toByte()
        driverBlockSubject.notNullValue.run {
            driverBlockSubject.onNext(copy(blockedByBalance = blocked))
        }
    }

    override fun receiveBlockByNoCoords(inBuffer: ByteArray) {
        val blocked = inBuffer[0] == 1.toByte()
        driverBlockSubject.notNullValue.run {
            driverBlockSubject.onNext(copy(blockedByNoCoords = blocked))
        }
    }

    override fun receiveShiftChangeBlock(inBuffer: ByteArray) {
        val use = inBuffer[0] == 1.toByte()
        driverBlockSubject.notNullValue.run {
            driverBlockSubject.onNext(copy(shiftChangeBlock = use))
        }
    }

    override fun receiveDriverUnblock() = driverBlockSubject.onClear()
}
