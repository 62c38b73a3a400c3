/*
 * Keeps driver release settings in a BehaviorSubject seeded with both flags false and no parkings,
 * and sends release requests through Network. Two packets each update their own fields through
 * copy, so their values combine, and observers see only changed values.
 */
package ru.zenrenix.www.core.data.network.driver

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.time.LocalDateTime
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.driverrelease.DriverReleaseNetwork
import ru.zenrenix.www.core.data.network.driverrelease.DriverReleaseSettingsResponse
import ru.zenrenix.www.core.presentation.extensions.toEpochMilli
import ru.zenrenix.www.utils.Utils

class DriverReleaseNetworkImpl @Inject constructor(
    private val network: Network
) : DriverReleaseNetwork {

    /**
     * The default seed means the subject always holds a value, which the requireNotNull calls
     * below depend on.
     */
    private val driverReleaseSettingsSubject = BehaviorSubject.createDefault(
        DriverReleaseSettingsResponse(
            isUsedParkingRelease = false,
            isUsedDriverRelease = false,
            parkingIds = emptySet()
        )
    )

    override fun observeDriverReleaseSettings(): Observable<DriverReleaseSettingsResponse> =
        driverReleaseSettingsSubject.distinctUntilChanged()

    override fun sendDriverRelease(
        address: String,
        latitude: Double,
        longitude: Double,
        parkingId: Long,
        releaseTime: LocalDateTime
    ) {
        // The release time goes to Network as epoch milliseconds from the toEpochMilli extension.
        network.sendDriverRelease(
            address,
            latitude,
            longitude,
            parkingId,
            releaseTime.toEpochMilli()
        )
    }

    override fun receiveDriverReleaseSettings(inBuffer: ByteArray) {
        var offset = 0

        // Layout: a 1-byte enabled flag, a 4-byte count, then that many 4-byte parking ids. A
        // count of 2 puts the ids at offsets 5 and 9.
        val isEnabled = inBuffer[offset++] == 1.toByte()
        val parkingCount = Utils.ByteaToInt(inBuffer, offset)
        offset += 4

        val parkingIds = mutableSetOf<Int>()
        // A count of zero or below gives an empty range and an empty set. Duplicate ids collapse
        // into one entry.
        for (i in 1..parkingCount) {
            val parkingId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4
            parkingIds.add(parkingId)
        }

        // The new parking set replaces the old one rather than merging with it.
        requireNotNull(driverReleaseSettingsSubject.value).run {
            driverReleaseSettingsSubject.onNext(
                copy(isUsedParkingRelease = isEnabled, parkingIds = parkingIds)
            )
        }
    }

    override fun receiveIsUsedDriverReleaseSetting(inBuffer: ByteArray) {
        // Only the first byte is read, and 1 means the release setting is used.
        val isUsed = inBuffer[0] == 1.toByte()

        requireNotNull(driverReleaseSettingsSubject.value).run {
            driverReleaseSettingsSubject.onNext(copy(isUsedDriverRelease = isUsed))
        }
    }
}
