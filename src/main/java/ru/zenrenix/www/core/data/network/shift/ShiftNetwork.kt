/*
 * Declares the shift channel between the connection and the rest of the app. receive methods take
 * raw buffers, flags or a timeout. observe methods expose the current shift, its settings, start
 * results, shift lists, car availability, buy results and planned shifts as RxJava streams. send
 * methods ask to start or finish a shift. getIsConnected gives the connection state at once, and
 * observeIsConnected gives it as a stream.
 */
package ru.zenrenix.www.core.data.network.shift

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult

interface ShiftNetwork {

    fun getIsConnected(): Boolean

    fun observeIsConnected(): Observable<Boolean>

    fun observeCurrentShift(): Observable<CurrentShiftResponse>

    fun observeShiftSettings(): Observable<ShiftSettingsResponse>

    fun observeStartShift(): Observable<Boolean>

    /**
     * Optional lets this stream emit an empty value besides real StartShiftResult values.
     */
    fun observeStartShiftResultCode(): Observable<Optional<StartShiftResult>>

    /**
     * Optional<Boolean> gives three distinct emissions: true, false and empty.
     */
    fun observeShiftList(): Observable<Optional<Boolean>>

    fun observeStartShiftWithNoCoords(): Observable<Boolean>

    fun observeIsAvailableCarsReceived(): Observable<Boolean>

    fun observeBuyShiftResultResponse(): Observable<BuyShiftResultResponse>

    fun observePlanShifts(): Observable<List<PlanShiftResponse>>

    fun sendStartShift()

    fun sendFinishShift()

    fun receiveCurrentShift(inBuffer: ByteArray)

    fun receiveIsOnShift(isOnShift: Boolean)

    fun receiveShiftSettings(inBuffer: ByteArray)

    fun receiveUseShift(inBuffer: ByteArray, useShiftForSelect: Boolean)

    fun observeIsShiftExpireAnHour(): Observable<Boolean>

    fun observeShowAvailableCarAttributes(): Observable<Boolean>

    fun observeStartShiftResult(): Observable<StartShiftResultResponse>

    /**
     * resetStartShift and resetStartShiftResult take no arguments and have no return value.
     * setOnStartShift takes the started flag directly instead of a buffer.
     */
    fun resetStartShift()

    fun resetStartShiftResult()

    fun setOnStartShift(started: Boolean)

    fun receiveTimeoutFinishShiftWithoutCoords(timeout: Int)

    /**
     * Unlike the other buffer receivers, this one also takes a size and the useNewStartShiftResult
     * flag from the caller.
     */
    fun receiveStartShiftResult(inBuffer: ByteArray, size: Int, useNewStartShiftResult: Boolean)

    fun receiveUseFinishShiftWithoutCoords(use: Boolean)

    fun receiveUseFixedShift(use: Boolean)

    fun receiveIsAvailableCars(isAvailable: Boolean)

    fun receiveBuyShiftResult(inBuffer: ByteArray)

    fun receivePlanShifts(inBuffer: ByteArray)
}
