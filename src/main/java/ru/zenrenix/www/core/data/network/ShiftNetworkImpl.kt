/*
 * Keeps the driver's shift state from server packets and flags in RxJava subjects and exposes each
 * subject as an observable; the send methods hand work to Network. Shift settings live in one
 * BehaviorSubject seeded with a default value, and each settings update copies its latest value,
 * changes one or two fields, and in most setters emits only when something differs. Starting a
 * shift follows a cycle: sendStartShift clears the result and raises the start flag,
 * receiveStartShiftResult parses the reply or asks for a retry without coordinates, and
 * resetStartShiftResult or resetStartShift ends a pending start. Derived streams combine settings,
 * the current shift and car attributes.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.time.LocalDateTime
import java.util.Optional

import java.util.ArrayList

import javax.inject.Inject

import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.shift.BuyShiftResultResponse
import ru.zenrenix.www.core.data.network.shift.CurrentShiftResponse
import ru.zenrenix.www.core.data.network.shift.PlanShiftResponse
import ru.zenrenix.www.core.data.network.shift.ShiftBuyingTypeResponse
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftSettingsResponse
import ru.zenrenix.www.core.data.network.shift.ShiftTypeResponse
import ru.zenrenix.www.core.data.network.shift.StartShiftResultResponse
import ru.zenrenix.www.core.data.network.systemmessage.SystemMessageNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.utils.Utils

class ShiftNetworkImpl @Inject constructor(
    private val network: Network,
    internal val appPreference: AppPreference,
    private val systemMessageNetwork: SystemMessageNetwork,
    private val carAttributeNetwork: CarAttributeNetwork
) : ShiftNetwork {

    /**
     * Counts start-shift replies since the last reset; it is cleared when the server reports the
     * driver on shift or the result is an error, and receiveStartShiftResult allows the
     * no-coordinates retry only while it is at most 2.
     */
    var tryingStartShiftCount: Int = 0

    /**
     * BehaviorSubjects replay their latest value to new subscribers, while PublishSubjects deliver
     * only later emissions.
     */
    private val currentShiftSubject = BehaviorSubject.create<CurrentShiftResponse>()
    /**
     * Seeded with a default so the checkNotNull reads of its value in the settings handlers always
     * find a value.
     */
    private val shiftSettingsSubject = BehaviorSubject.createDefault(ShiftSettingsResponse())
    private val buyShiftResultResponseSubject = PublishSubject.create<BuyShiftResultResponse>()
    private val planShiftsSubject = BehaviorSubject.create<List<PlanShiftResponse>>()
    private val startShiftSubject = BehaviorSubject.createDefault(false)
    private val startShiftResultSubject = PublishSubject.create<StartShiftResultResponse>()
    private val showShiftSubject = PublishSubject.create<Optional<Boolean>>()
    private val availCarsSubject = BehaviorSubject.createDefault(false)
    private val tryStartShiftWithNoCoordsSubject = PublishSubject.create<Boolean>()

    override fun getIsConnected(): Boolean = network.isConnectionServer()

    override fun observeIsConnected(): Observable<Boolean> {
        return network.observeIsConnected()
    }

    override fun observeCurrentShift(): Observable<CurrentShiftResponse> {
        // Suppresses a shift equal to the one emitted just before it.
        return currentShiftSubject.distinctUntilChanged()
    }

    override fun observeShiftSettings(): Observable<ShiftSettingsResponse> {
        return shiftSettingsSubject.distinctUntilChanged()
    }

    override fun observeStartShift(): Observable<Boolean> {
        return startShiftSubject
    }

    override fun observeStartShiftResultCode(): Observable<Optional<StartShiftResult>> =
        startShiftResultSubject.map { it.result }

    override fun observeShiftList(): Observable<Optional<Boolean>> {
        return showShiftSubject
    }

    override fun observeStartShiftWithNoCoords(): Observable<Boolean> {
        return tryStartShiftWithNoCoordsSubject
    }

    override fun observeIsAvailableCarsReceived(): Observable<Boolean> {
        return availCarsSubject
    }

    override fun observeBuyShiftResultResponse(): Observable<BuyShiftResultResponse> {
        return buyShiftResultResponseSubject
    }

    override fun observePlanShifts(): Observable<List<PlanShiftResponse>> {
        return planShiftsSubject
    }

    /**
     * The default result is pushed first so a stale result is replaced and the combineLatest in
     * observeShowAvailableCarAttributes has a value from this subject; the start flag is then
     * raised before Network prepares the start.
     */
    override fun sendStartShift() {
        startShiftResultSubject.onNext(StartShiftResultResponse())
        startShiftSubject.onNext(true)
        network.prepareBeforeStartShift()
    }

    override fun sendFinishShift() {
        network.sendOffLine()
    }

    override fun receiveCurrentShift(inBuffer: ByteArray) {
        // byte length of the shift name, the following fields are placed after it
        if (inBuffer.size < 4) return
        // The packet holds a 4-byte name length n, the name from offset 4, start and finish
        // epoch-second ints at 4+n and 8+n, a float price at 12+n, type and buying-type bytes at
        // 16+n and 17+n, and an int at 18+n, so 22+n bytes are needed; for n = 10 the buffer must
        // hold at least 32 bytes.
        val shiftNameLength = Utils.ByteaToInt(inBuffer, 0)
        if (shiftNameLength < 0 || shiftNameLength > inBuffer.size - 22) return
        val shiftName = Utils.ByteaToString(
            inBuffer, 4,
            shiftNameLength, network.charsetName
        )
        val shiftStart = Utils.ByteaToInt(inBuffer, 4 + shiftNameLength).epochSecondToLocalDateTime()
        val shiftFinish = Utils.ByteaToInt(inBuffer, 8 + shiftNameLength).epochSecondToLocalDateTime()
        val shiftPrice = Utils.ByteaToFloat(inBuffer, 12 + shiftNameLength)
        // An out-of-range ordinal, including a negative byte, drops the whole packet without
        // emitting.
        val shiftType = ShiftTypeResponse.values().getOrNull(inBuffer[16 + shiftNameLength].toInt()) ?: return
        val shiftBuyingType = ShiftBuyingTypeResponse.values().getOrNull(inBuffer[17 + shiftNameLength].toInt()) ?: return
        val needAttributeChange = Utils.ByteaToInt(inBuffer, 18 + shiftNameLength)

        currentShiftSubject.onNext(
            CurrentShiftResponse(
                shiftName,
                shiftStart,
                shiftFinish,
                shiftPrice,
                shiftType,
                shiftBuyingType,
                needAttributeChange
            )
        )
    }

    /**
     * Being on shift ends the start attempts, so the retry counter restarts from zero.
     */
    override fun receiveIsOnShift(isOnShift: Boolean) {
        val shiftSettings = checkNotNull(shiftSettingsSubject.value)
        if (isOnShift) {
            tryingStartShiftCount = 0
        }
        if (shiftSettings.isOnShift != isOnShift) {
            shiftSettingsSubject.onNext(shiftSettings.copy(isOnShift = isOnShift))
        }
    }

    override fun receiveShiftSettings(inBuffer: ByteArray) {
        val shiftSettings = checkNotNull(shiftSettingsSubject.value)
        // A byte value of 1 means enabled and any other value disabled; this handler emits even
        // when nothing changed, and observeShiftSettings filters out an unchanged result.
        val useFixedPrice = inBuffer[0].toInt() == 1
        val useShiftIntervals = inBuffer[1].toInt() == 1

        shiftSettingsSubject.onNext(
            shiftSettings.copy(
                useFixedPrice = useFixedPrice,
                useShiftIntervals = useShiftIntervals
            )
        )
    }

    override fun receiveUseShift(inBuffer: ByteArray, useShiftForSelect: Boolean) {
        val useShift = inBuffer[0].toInt() == 1
        val settings = checkNotNull(shiftSettingsSubject.value)
        // useShiftForSelect is written only when isUseShift changes, so a new useShiftForSelect
        // arriving with the same isUseShift is not stored.
        if (settings.isUseShift != useShift) {
            shiftSettingsSubject.onNext(
                settings.copy(
                    isUseShift = useShift,
                    useShiftForSelect = useShiftForSelect
                )
            )
        }
    }

    override fun observeIsShiftExpireAnHour(): Observable<Boolean> {
        // Evaluated only when either source emits, not on a timer, and nothing is emitted until a
        // current shift has arrived; for example, with the finish at 14:30 and now 13:45, 14:30 is
        // before 14:45, so the result is true while on shift.
        return Observable.combineLatest(
            shiftSettingsSubject
                .map { it.isOnShift }
                .distinctUntilChanged(),
            currentShiftSubject,
            BiFunction<Boolean, CurrentShiftResponse, Boolean> { isOnShift, currentShift ->
                isOnShift && currentShift.finishTime.isBefore(LocalDateTime.now().plusHours(1))
            }
        )
    }

    override fun observeShowAvailableCarAttributes(): Observable<Boolean> {
        // switchMap drops the previous inner stream whenever a new non-empty attribute group
        // arrives.
        return carAttributeNetwork.observeAttributesBeforeShift()
            .filter { it.AttributesArray.isNotEmpty() }
            .switchMap { crewGroup ->
                if (crewGroup.needShowAttributeAfterOnline) {
                    // Emits only after a start result, a car id and a true start flag have all
                    // arrived; false flags are filtered out, so the last true stays cached in
                    // combineLatest, and each later result or car id emits whether the car id is
                    // positive.
                    Observable.combineLatest(
                        startShiftResultSubject,
                        carAttributeNetwork.observeCarId(),
                        startShiftSubject.filter { it },
                        Function3<StartShiftResultResponse, Int, Boolean, Int> { _, carId, _ -> carId }
                    )
                        .flatMap { carId -> Observable.just(carId > 0) }
                } else {
                    Observable.just(false)
                }
            }
    }

    /**
     * hide() stops callers from casting back to the subject and pushing values into it.
     */
    override fun observeStartShiftResult() = startShiftResultSubject.hide()

    override fun resetStartShift() {
        startShiftSubject.onNext(false)
    }

    /**
     * Ends a pending start with UndefinedError only when shifts are chosen from a list and a start
     * is still flagged; the flag is then cleared so this runs at most once per start.
     */
    override fun resetStartShiftResult() {
        val settings = checkNotNull(shiftSettingsSubject.value)
        val isStartShift = startShiftSubject.value ?: false
        if (settings.isUseShift && settings.useShiftForSelect && isStartShift) {
            startShiftResultSubject.onNext(
                StartShiftResultResponse(
                    Optional.of(StartShiftResult.UndefinedError)
                )
            )
            resetStartShift()
        }
    }

    override fun setOnStartShift(started: Boolean) {
        showShiftSubject.onNext(Optional.of(started))
    }

    override fun receiveTimeoutFinishShiftWithoutCoords(timeout: Int) {
        val shiftSettings = checkNotNull(shiftSettingsSubject.value)
        // Emits only on a changed timeout so subscribers see no duplicate settings.
        if (shiftSettings.timeoutFinishShiftWithoutCoords != timeout) {
            shiftSettingsSubject.onNext(
                shiftSettings.copy(
                    timeoutFinishShiftWithoutCoords = timeout
                )
            )
        }
    }

    /**
     * The first int is the result code, and codes outside the enum map to UndefinedError; the
     * counter is bumped before the retry check, so the first and second replies can trigger the
     * retry.
     */
    override fun receiveStartShiftResult(inBuffer: ByteArray, size: Int, useNewStartShiftResult: Boolean) {
        val resultCode = Utils.ByteaToInt(inBuffer, 0)
        tryingStartShiftCount++

        val shiftSettings = checkNotNull(shiftSettingsSubject.value)
        val result = StartShiftResult.values().getOrNull(resultCode) ?: StartShiftResult.UndefinedError

        LogUtils.debug("receiveStartShiftResult $result")

        // On this path only the retry signal is emitted, with no result, so subscribers see no
        // failure while the start is retried.
        if (shiftSettings.useFinishShiftWithoutCoords && result.isNoCoordsResult && tryingStartShiftCount <= 2) {
            tryStartShiftWithNoCoordsSubject.onNext(true)
        } else {
            // With the new result format, the plain result is skipped and only the extended
            // response below is emitted, if the packet carries it.
            if (!useNewStartShiftResult) {
                startShiftResultSubject.onNext(StartShiftResultResponse(Optional.of(result)))
            }
            if (result.isBadResult) {
                Core.setBlockNotification(false)
            }

            if (result.isError) {
                tryingStartShiftCount = 0
            }

            // The extended part holds newShiftId, additionalShiftParams and a text length at
            // offsets 4, 8 and 12, then the text from offset 16; for a length of 20 the buffer
            // needs at least 36 bytes, otherwise the text is empty.
            if (Integer.BYTES < size && inBuffer.size >= 4 * Integer.BYTES) {
                val newShiftId = Utils.ByteaToInt(inBuffer, Integer.BYTES)
                val additionalShiftParams = Utils.ByteaToInt(inBuffer, 2 * Integer.BYTES)
                val textLength = Utils.ByteaToInt(inBuffer, 3 * Integer.BYTES)
                val text = if (textLength in 0..(inBuffer.size - 4 * Integer.BYTES)) {
                    Utils.ByteaToString(inBuffer, 4 * Integer.BYTES, textLength, network.charsetName)
                } else {
                    ""
                }

                val response = StartShiftResultResponse(
                    Optional.of(result),
                    newShiftId,
                    additionalShiftParams,
                    text,
                    true
                )
                LogUtils.debug("StartShiftResultResponse == $response")

                startShiftResultSubject.onNext(response)
            }
        }
    }

    override fun receiveUseFinishShiftWithoutCoords(use: Boolean) {
        val shiftSettings = checkNotNull(shiftSettingsSubject.value)
        if (shiftSettings.useFinishShiftWithoutCoords != use) {
            shiftSettingsSubject.onNext(
                shiftSettings.copy(
                    useFinishShiftWithoutCoords = use
                )
            )
        }
    }

    override fun receiveUseFixedShift(use: Boolean) {
        val settings = checkNotNull(shiftSettingsSubject.value)
        if (settings.isUseFixedShift != use) {
            shiftSettingsSubject.onNext(
                settings.copy(
                    isUseFixedShift = use
                )
            )
        }
    }

    override fun receiveIsAvailableCars(isAvailable: Boolean) {
        availCarsSubject.onNext(isAvailable)
    }

    /**
     * Byte 0 is the result ordinal; an unknown or negative value becomes SHIFT_BUY_UNKNOWN_ERROR.
     */
    override fun receiveBuyShiftResult(inBuffer: ByteArray) {
        val resultId = inBuffer[0]
        // The shift id follows at offset 1 only in select-shift mode; otherwise -1 marks that no
        // id was sent.
        val shiftId = if (ServerSettings.isUseShiftsForSelect()) Utils.ByteaToInt(inBuffer, 1) else -1
        LogUtils.debug("receiveBuyShiftResult " + resultId.toInt())
        val buyResult = BuyShiftResultEnum.values().getOrNull(resultId.toInt()) ?: BuyShiftResultEnum.SHIFT_BUY_UNKNOWN_ERROR
        val response = BuyShiftResultResponse(buyShiftResult = Optional.of(buyResult), shiftId = shiftId)
        buyShiftResultResponseSubject.onNext(response)
    }

    /**
     * The header holds a 4-byte date and a count byte, then each record has a 4-byte id, an
     * unsigned name-length byte n, the name, start, finish, price and a type byte, making 18+n
     * bytes in all.
     */
    override fun receivePlanShifts(inBuffer: ByteArray) {
        if (inBuffer.size < 5) return
        val dateOfShifts = Utils.ByteaToInt(inBuffer, 0).epochSecondToLocalDateTime()
        val countOfShift = Utils.ByteToInt(inBuffer[4])
        val shifts = ArrayList<PlanShiftResponse>()
        var index = 5
        for (i in 0 until countOfShift) {
            // A truncated record ends the loop, and the shifts parsed so far are still emitted.
            if (inBuffer.size - index < 5) break
            val shiftId = Utils.ByteaToInt(inBuffer, index)
            val shiftNameLength = inBuffer[index + 4].toInt() and 0xFF
            // After the 5-byte id and length, n+13 bytes must remain; for n = 8 the record spans
            // 26 bytes.
            if (inBuffer.size - index - 5 < shiftNameLength + 13) break
            index += 5
            val shiftName = Utils.ByteaToString(inBuffer, index, shiftNameLength, network.charsetName)
            index += shiftNameLength
            val shiftStart = Utils.ByteaToInt(inBuffer, index).epochSecondToLocalDateTime()
            index += 4
            val shiftFinish = Utils.ByteaToInt(inBuffer, index).epochSecondToLocalDateTime()
            index += 4
            val shiftPrice = Utils.ByteaToFloat(inBuffer, index)
            index += 4
            // Unknown type ordinals fall back to LIMITED instead of dropping the shift.
            val shiftType = ShiftTypeResponse.values().getOrNull(inBuffer[index].toInt()) ?: ShiftTypeResponse.LIMITED
            index += 1

            val shift = PlanShiftResponse(
                shiftId,
                shiftName,
                shiftStart,
                shiftFinish,
                shiftPrice,
                shiftType
            )
            shifts.add(shift)
        }
        // An empty list is emitted when the count is zero or the first record is truncated.
        planShiftsSubject.onNext(shifts)
    }
}
