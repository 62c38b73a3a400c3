package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill

interface WaybillRepository {

    fun observeCurrentWaybill(): Observable<Optional<Waybill>>

    fun observeWaybillsForStartShift(): Observable<List<Waybill>>

    fun sendGetCurrentWaybillQrCode()

    fun sendGetWaybillsForStartShift()
}
