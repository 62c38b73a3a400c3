/*
 * Decodes driver profile, rating, crew and settings packets into three NetworkSubject states plus
 * a BehaviorSubject for the car id, and forwards client ratings to Network. Each receiver copies
 * the current value with only its own fields changed, so separate packets merge into one
 * DriverInfoResponse or DriverSettingsResponse. receiveCrewInfo fans out: car details replace the
 * CarInfoResponse whole, driver fields go into the driver info, and the car id goes both to
 * carIdSubject and to CarAttributeNetwork. Observers get distinctUntilChanged streams, so
 * publishing a value equal to the last one emits nothing.
 */
package ru.zenrenix.www.core.data.network.driver

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.driverinfo.CarInfoResponse
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoResponse
import ru.zenrenix.www.core.data.network.driverinfo.DriverSettingsResponse
import ru.zenrenix.www.utils.Utils

class DriverInfoNetworkImpl @Inject constructor(
    private val network: Network,
    private val carAttributeNetwork: CarAttributeNetwork
) : BaseNetwork(), DriverInfoNetwork {

    private val driverInfoSubject = NetworkSubject(DriverInfoResponse())
    private val driverSettingsSubject = NetworkSubject(DriverSettingsResponse())
    private val carInfoSubject = NetworkSubject(CarInfoResponse())
    /**
     * Starts at -1 and keeps that value until a crew packet carries a car id.
     */
    private val carIdSubject = BehaviorSubject.createDefault(-1)

    override fun observeDriverInfo(): Observable<NetworkHolder<DriverInfoResponse>> =
        driverInfoSubject.observeNetworkHolder()
            .distinctUntilChanged()

    override fun observeDriverSettings() = driverSettingsSubject.observeValue()
        .distinctUntilChanged()

    override fun observeCarInfo() = carInfoSubject.observeValue()
        .distinctUntilChanged()

    override fun observeCarId(): Observable<Int> = carIdSubject.distinctUntilChanged()

    /**
     * Publishes a fresh default instead of a copy, so all car fields reset together.
     */
    override fun resetCarInfo() = carInfoSubject.onNext(CarInfoResponse())

    override fun sendClientRating(orderId: Int, rating: Int, comment: String) {
        // The rating is narrowed to a byte, so only values in -128..127 pass unchanged.
        network.sendRateOrder(orderId, rating.toByte(), comment)
    }

    override fun receiveDriverInfo(size: Int, inBuffer: ByteArray) {
        // Packet layout: a 2-byte last-name length and a 2-byte first-name length, then both
        // strings. Next come a 2-byte middle-name length and the middle name. Phone and
        // orders/balance are optional tails. For example, lengths 6 and 4 place the first name at
        // offset 10 and the middle-name length at offset 14.
        var offset = 0

        val lastNameLength = Utils.ByteaToShort(inBuffer, offset).toInt()
        offset += 2
        val firstNameLength = Utils.ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        val lastName = Utils.ByteaToString(inBuffer, offset, lastNameLength, network.charsetName)
        offset += lastNameLength
        val firstName = Utils.ByteaToString(inBuffer, offset, firstNameLength, network.charsetName)
        offset += firstNameLength

        val middleNameLength = Utils.ByteaToShort(inBuffer, offset).toInt()
        offset += 2
        // A zero length yields an empty middle name and leaves the offset where it is.
        val middleName = if (middleNameLength > 0) {
            val result = Utils.ByteaToString(inBuffer, offset, middleNameLength, network.charsetName)
            offset += middleNameLength
            result
        } else {
            ""
        }

        // The phone is read only while bytes remain. It uses its own 2-byte length prefix.
        val phone = if (offset < size) {
            val length = Utils.ByteaToShort(inBuffer, offset).toInt()
            offset += 2
            val result = Utils.ByteaToString(inBuffer, offset, length, network.charsetName)
            offset += length
            result
        } else ""

        // A 4-byte order count followed by a float balance. Both fall back to 0 when the packet
        // ends before them.
        val (ordersCount, balance) = if (offset < size) {
            val ordersCount = Utils.ByteaToInt(inBuffer, offset)
            offset += 4
            val balance = Utils.ByteaToFloat(inBuffer, offset)

            ordersCount to balance
        } else 0 to 0f

        // Copying keeps the rating, id, crew code and other fields that other packets set.
        driverInfoSubject.notNullValue.run {
            driverInfoSubject.onNext(copy(
                lastName = lastName,
                firstName = firstName,
                middleName = middleName,
                phone = phone,
                ordersCount = ordersCount,
                balance = balance
            ))
        }
    }

    override fun receiveDriverRating(inBuffer: ByteArray) {
        // A float at offset 0. Only the rating field of the stored driver info changes.
        val rating = Utils.ByteaToFloat(inBuffer, 0)

        driverInfoSubject.notNullValue.run {
            driverInfoSubject.onNext(copy(rating = rating))
        }
    }

    /**
     * Unlike driver info, every string length here is 4 bytes. Order: brand, model, colour,
     * number, driver id (the driver's number, his call sign: the crew code), driver name, then an optional car id.
     */
    override fun receiveCrewInfo(inBuffer: ByteArray, size: Int) {
        var offset = 0

        val brandLength = Utils.ByteaToInt(inBuffer, offset)
        offset += 4
        val brand = Utils.ByteaToString(inBuffer, offset, brandLength, network.charsetName)
        offset += brandLength

        val modelLength = Utils.ByteaToInt(inBuffer, offset)
        offset += 4
        val model = Utils.ByteaToString(inBuffer, offset, modelLength, network.charsetName)
        offset += modelLength

        val colorLength = Utils.ByteaToInt(inBuffer, offset)
        offset += 4
        val color = Utils.ByteaToString(inBuffer, offset, colorLength, network.charsetName)
        offset += colorLength

        val numberLength = Utils.ByteaToInt(inBuffer, offset)
        offset += 4
        val number = Utils.ByteaToString(inBuffer, offset, numberLength, network.charsetName)
        offset += numberLength

        // The driver id is a bare 4-byte integer with no length prefix.
        val driverId = Utils.ByteaToInt(inBuffer, offset)
        offset += 4

        val driverNameLength = Utils.ByteaToInt(inBuffer, offset)
        offset += 4
        val driverName = Utils.ByteaToString(inBuffer, offset, driverNameLength, network.charsetName)
        offset += driverNameLength

        // The car id is read only when bytes remain after the driver name. Otherwise carIdSubject
        // keeps its previous value, or -1.
        if (offset < size) {
            val carId = Utils.ByteaToInt(inBuffer, offset)
            carIdSubject.onNext(carId)
            carAttributeNetwork.receiveCarId(carId)
        }

        // The id and crewCode both come from driverId. For example, 512 gives crewCode "512".
        driverInfoSubject.notNullValue.run {
            driverInfoSubject.onNext(
                copy(
                    id = driverId,
                    crewCode = driverId.toString(),
                    driverName = driverName
                )
            )
        }

        // Car info is published after the driver info and is built fresh from the four strings,
        // not copied.
        carInfoSubject.onNext(CarInfoResponse(brand, model, color, number))
    }

    override fun receiveDriverPerformanceIndicator(inBuffer: ByteArray) {
        val performanceIndicator = Utils.ByteaToFloat(inBuffer, 0)

        driverInfoSubject.notNullValue.run {
            driverInfoSubject.onNext(copy(performanceIndicator = performanceIndicator))
        }
    }

    /**
     * These three settings readers take an offset because the flag sits inside a larger buffer. A
     * byte of 1 means true and anything else false.
     */
    override fun receiveIsDriverCanSetRatingToClient(inBuffer: ByteArray, offset: Int) {
        val canSetRatingToClient = inBuffer[offset] == 1.toByte()

        driverSettingsSubject.notNullValue.run {
            driverSettingsSubject.onNext(copy(isCanSetRatingToClient = canSetRatingToClient))
        }
    }

    override fun receiveIsDriverPerformanceIndicatorEnabled(inBuffer: ByteArray, offset: Int) {
        val performanceIndicatorEnabled = inBuffer[offset] == 1.toByte()

        driverSettingsSubject.notNullValue.run {
            driverSettingsSubject.onNext(copy(isPerformanceIndicatorEnabled = performanceIndicatorEnabled))
        }
    }

    override fun receiveAlwaysCanStartBorder(inBuffer: ByteArray, offset: Int) {
        val alwaysCanStartBorder = inBuffer[offset] == 1.toByte()

        driverSettingsSubject.notNullValue.run {
            driverSettingsSubject.onNext(copy(alwaysCanStartBorder = alwaysCanStartBorder))
        }
    }
}
