/*
 * Handles car reservation. requestReservationCalendar asks for a time range, the calendar arrives
 * as raw bytes, and it is exposed both as a stream and as a Single. The settings arrive as two
 * values that are already decoded.
 */
package ru.zenrenix.www.core.data.network.carreservation

import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDateTime

interface CarReservationNetwork {

    fun observeReservationCalendar(): Observable<ReservationCalendarMapResponse>

    fun getReservationCalendarSingle(): Single<ReservationCalendarMapResponse>

    fun observeReservationCalendarSettings(): Observable<ReservationCalendarSettingsResponse>

    fun requestReservationCalendar(startTime: LocalDateTime, finishTime: LocalDateTime)

    /**
     * Read at once, unlike the stream-based members.
     */
    fun getMenuCarReservationVisible(): Boolean

    fun receiveCarReservationCalendar(inBuffer: ByteArray)

    fun receiveCarReservationCalendarSettings(allowCarReservationSchedule: Boolean, carReservationScheduleDays: Int)
}
