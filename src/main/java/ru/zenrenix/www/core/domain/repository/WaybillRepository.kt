package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import java.time.LocalDate
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillDetail
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspection
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType

interface WaybillRepository {

    fun observeCurrentWaybill(): Observable<Optional<Waybill>>

    fun observeWaybillsForStartShift(): Observable<List<Waybill>>

    fun sendGetCurrentWaybillQrCode()

    fun sendGetWaybillsForStartShift()

    /**
     * False when the request could not be sent (no connection).
     */
    fun sendGetWaybillInspections(waybillId: Int, inspectionType: WaybillInspectionType): Boolean

    /**
     * Each answer: the waybill and its inspections.
     */
    fun observeWaybillInspections(): Observable<Pair<Waybill, List<WaybillInspection>>>

    /**
     * Asks for the waybills of a day; false when the request could not be sent.
     */
    fun sendGetWaybillHistory(date: LocalDate): Boolean

    /**
     * Each answer: the day asked for and its waybills.
     */
    fun observeWaybillHistory(): Observable<Pair<LocalDate, List<Waybill>>>

    /**
     * Asks for a waybill's PDF; false when the request could not be sent.
     */
    fun sendGetWaybillDetail(waybillId: Int): Boolean

    /**
     * The waybill documents saved before, then each one the server answers, saved as a file; empty
     * when the server has none for the waybill or the file could not be written.
     */
    fun observeWaybillDetails(): Observable<Pair<Int, Optional<WaybillDetail>>>
}
