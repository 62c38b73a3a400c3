package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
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
}
