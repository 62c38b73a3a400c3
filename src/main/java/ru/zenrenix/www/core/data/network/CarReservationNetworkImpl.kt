/*
 * Decodes the server's binary car reservation calendar into a map from booking details to car
 * details and publishes it, with the calendar settings, through NetworkSubject holders that
 * callers observe as streams dropping repeats. Requests go out through the injected Network, and
 * the answer arrives later through receiveCarReservationCalendar. A fits bounds check comes before
 * each read, so a short or malformed buffer ends parsing without publishing anything. The settings
 * handler also writes menu visibility to ReservationCarStorage, which getMenuCarReservationVisible
 * reads back.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.Single

import java.time.LocalDateTime

import javax.inject.Inject

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Storage.Cars.ReservationCarStorage
import ru.zenrenix.www.core.data.network.carreservation.CarReservationNetwork
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarCarResponse
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarMapResponse
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarResponse
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarSettingsResponse
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarStatusResponse
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond
import ru.zenrenix.www.utils.Utils

class CarReservationNetworkImpl @Inject constructor(private val network: Network) : BaseNetwork(), CarReservationNetwork {

    private val reservationCalendarSubject = NetworkSubject(ReservationCalendarMapResponse(mapOf()))
    private val reservationCalendarSettingsSubject = NetworkSubject(ReservationCalendarSettingsResponse())

    override fun observeReservationCalendar(): Observable<ReservationCalendarMapResponse> {
        return reservationCalendarSubject
                .observeValue()
                .distinctUntilChanged()
    }

    /**
     * Emits the first value that observeValue produces, or an empty calendar if that stream
     * completes without producing one.
     */
    override fun getReservationCalendarSingle(): Single<ReservationCalendarMapResponse> {
        return reservationCalendarSubject
                .observeValue()
                .first(ReservationCalendarMapResponse(mapOf()))
    }

    override fun observeReservationCalendarSettings(): Observable<ReservationCalendarSettingsResponse> {
        return reservationCalendarSettingsSubject
                .observeValue()
                .distinctUntilChanged()
    }

    override fun requestReservationCalendar(startTime: LocalDateTime, finishTime: LocalDateTime) {
        // sendCarReservationCalendarReq takes Int seconds, so the epoch second of each bound is
        // narrowed to Int.
        network.sendCarReservationCalendarReq(startTime.toEpochSecond().toInt(), finishTime.toEpochSecond().toInt())
    }

    override fun getMenuCarReservationVisible(): Boolean {
        return ReservationCarStorage.getMenuCarReservationVisible()
    }

    /**
     * The buffer starts with a 4-byte record count. Each record holds the share order UID, the car
     * UID, five length-prefixed strings (model, number, color, driver, phone), a start time, a
     * length-prefixed info text and seven 4-byte fields, the last of them a float. The strings
     * vary in length, so count serves as a running cursor.
     */
    override fun receiveCarReservationCalendar(inBuffer: ByteArray) {

        if (!fits(inBuffer, 0, 4)) return
        val length = Utils.ByteaToInt(inBuffer, 0)
        var count = 4

        val calendarMap = mutableMapOf<ReservationCalendarResponse, ReservationCalendarCarResponse>()
        // A count of zero or below gives an empty range, so an empty calendar is published.
        for (i in 1..length) {

            // This check covers the two UIDs and the model name length read before the next check.
            // Any failed check returns without onNext, which drops the records already parsed and
            // leaves subscribers on the previous calendar.
            if (!fits(inBuffer, count, 12)) return
            val shareOrderUID = Utils.ByteaToInt(inBuffer, count)
            count += 4

            val carUID = Utils.ByteaToInt(inBuffer, count)
            count += 4

            val carModel = Utils.ByteaToInt(inBuffer, count)
            count += 4

            if (!fits(inBuffer, count, carModel)) return
            val carModelName = Utils.ByteaToString(inBuffer, count, carModel, network.charsetName).trim()
            count += carModel

            if (!fits(inBuffer, count, 4)) return
            val carNumber = Utils.ByteaToInt(inBuffer, count)
            count += 4

            if (!fits(inBuffer, count, carNumber)) return
            val carNumberName = Utils.ByteaToString(inBuffer, count, carNumber, network.charsetName).trim()
            count += carNumber

            if (!fits(inBuffer, count, 4)) return
            val carColor = Utils.ByteaToInt(inBuffer, count)
            count += 4

            if (!fits(inBuffer, count, carColor)) return
            val carColorName = Utils.ByteaToString(inBuffer, count, carColor, network.charsetName).trim()
            count += carColor

            if (!fits(inBuffer, count, 4)) return
            val carDriverName = Utils.ByteaToInt(inBuffer, count)
            count += 4

            if (!fits(inBuffer, count, carDriverName)) return
            val carDriverNameText = Utils.ByteaToString(inBuffer, count, carDriverName, network.charsetName).trim()
            count += carDriverName

            if (!fits(inBuffer, count, 4)) return
            val carUserPhoneNumber = Utils.ByteaToInt(inBuffer, count)
            count += 4

            if (!fits(inBuffer, count, carUserPhoneNumber)) return
            val carUserPhoneNumberText = Utils.ByteaToString(inBuffer, count, carUserPhoneNumber, network.charsetName).trim()
            count += carUserPhoneNumber

            // This check covers the start time and the info text length.
            if (!fits(inBuffer, count, 8)) return
            val startTimeInt = Utils.ByteaToInt(inBuffer, count)
            count += 4

            val infoLength = Utils.ByteaToInt(inBuffer, count)
            count += 4

            if (!fits(inBuffer, count, infoLength)) return
            val infoText = Utils.ByteaToString(inBuffer, count, infoLength, network.charsetName).trim()
            count += infoLength

            // The 28 bytes are the seven trailing 4-byte fields: status, booking start, finish,
            // sum, value, extra and the float counts.
            if (!fits(inBuffer, count, 28)) return
            val carStatus = Utils.ByteaToInt(inBuffer, count)
            count += 4

            val startTimeBooking = Utils.ByteaToInt(inBuffer, count)
            count += 4

            val finishTimeBooking = Utils.ByteaToInt(inBuffer, count)
            count += 4

            val carBookingSum = Utils.ByteaToInt(inBuffer, count)
            count += 4

            val carBookingValue = Utils.ByteaToInt(inBuffer, count)
            count += 4

            val carBookingExtra = Utils.ByteaToInt(inBuffer, count)
            count += 4

            val carBookingCounts = Utils.ByteaToFloat(inBuffer, count)
            count += 4

            // Records with a non-positive UID or start time, empty info or an unknown status are
            // skipped. Their bytes have already been consumed, so the cursor stays aligned, and a
            // later record with an equal key replaces the earlier entry.
            if (shareOrderUID > 0 && startTimeInt > 0 && infoText.isNotEmpty() && ReservationCalendarStatusResponse.valueOf(carStatus) != null && carUID > 0) {
                calendarMap[ReservationCalendarResponse(
                        shareOrderUID,
                        startTimeInt,
                        infoText,
                        requireNotNull(ReservationCalendarStatusResponse.valueOf(carStatus)),
                        startTimeBooking.toLong(),
                        finishTimeBooking.toLong(),
                        carBookingSum.toLong(),
                        carBookingValue.toLong(),
                        carBookingExtra,
                        carBookingCounts.toDouble()
                )] = ReservationCalendarCarResponse(
                        carUID,
                        carModelName,
                        carNumberName,
                        carColorName,
                        carDriverNameText,
                        carUserPhoneNumberText
                )
            }
        }

        // A new map is sent after every complete parse, and observeReservationCalendar hides it
        // when it equals the previous one.
        reservationCalendarSubject.onNext(ReservationCalendarMapResponse(calendarMap))
    }

    /**
     * Visibility is written to storage and then published. The second flag is true only when days
     * is 0, so 0 gives true and 7 gives false.
     */
    override fun receiveCarReservationCalendarSettings(allowCarReservationSchedule: Boolean, carReservationScheduleDays: Int) {
        ReservationCarStorage.setMenuCarReservationVisible(allowCarReservationSchedule)
        reservationCalendarSettingsSubject.onNext(ReservationCalendarSettingsResponse(
                allowCarReservationSchedule,
                carReservationScheduleDays == 0,
                carReservationScheduleDays))

    }

    /**
     * Widening offset to Long stops the sum from wrapping. As Int, offset 2147483640 plus size 16
     * overflows to a negative number that would pass the check, but as Long it exceeds the buffer
     * size. Negative lengths read from the buffer fail the size >= 0 test.
     */
    private fun fits(buffer: ByteArray, offset: Int, size: Int): Boolean {
        return offset >= 0 && size >= 0 && offset.toLong() + size <= buffer.size
    }
}
