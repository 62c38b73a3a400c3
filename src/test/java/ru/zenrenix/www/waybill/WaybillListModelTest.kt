/*
 * Tests WaybillListModel and WaybillQrCodeModel against a hand-written WaybillRepository. Its send
 * methods only record "list" or "qr" in requests, and its observe methods expose PublishSubjects
 * that the test pushes into. Every scheduler is trampoline, so each onNext reaches the model's
 * state before the next line runs. Repository members these models don't use answer false or an
 * Observable that never emits.
 */
package ru.zenrenix.www.waybill

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.WaybillRepository
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillDetail
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspection
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState
import ru.zenrenix.www.waybill.waybilllist.domain.WaybillListRepository
import ru.zenrenix.www.waybill.waybilllist.domain.WaybillListModel
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillLoadingStatus
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillQrCodeModel

/**
 * Waybills: the shift starts on an open waybill the server offers; the current one shows its QR code.
 */
@RunWith(RobolectricTestRunner::class)
class WaybillListModelTest {

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    /**
     * PublishSubject replays nothing to late subscribers, so each model must subscribe before the
     * test calls onNext.
     */
    private val offered = PublishSubject.create<List<Waybill>>()
    private val current = PublishSubject.create<Optional<Waybill>>()
    /**
     * Order of send calls, checked to prove that subscribing or asking for the code issues exactly
     * one request.
     */
    private val requests = mutableListOf<String>()
    private val waybillRepository = object : WaybillRepository {
        override fun observeCurrentWaybill(): Observable<Optional<Waybill>> = current
        override fun observeWaybillsForStartShift(): Observable<List<Waybill>> = offered
        override fun sendGetCurrentWaybillQrCode() { requests += "qr" }
        override fun sendGetWaybillsForStartShift() { requests += "list" }
        override fun sendGetWaybillInspections(waybillId: Int, inspectionType: WaybillInspectionType) = false
        override fun observeWaybillInspections() = Observable.never<Pair<Waybill, List<WaybillInspection>>>()
        override fun sendGetWaybillHistory(date: LocalDate) = false
        override fun observeWaybillHistory() = Observable.never<Pair<LocalDate, List<Waybill>>>()
        override fun sendGetWaybillDetail(waybillId: Int) = false
        override fun observeWaybillDetails() = Observable.never<Pair<Int, Optional<WaybillDetail>>>()
    }
    /**
     * Each (waybillId, carId) pair that reached startShiftWithWaybill. It stays empty for rejected
     * choices.
     */
    private val started = mutableListOf<Pair<Int, Int>>()

    @Test
    fun theShiftStartsOnlyOnAnOpenWaybillOfTheList() {
        val model = WaybillListModel(schedulers, waybillRepository, object : WaybillListRepository {
            override fun startShiftWithWaybill(waybillId: Int, waybillCarId: Int) { started += waybillId to waybillCarId }
        })
        // Subscribing sends exactly one list request and marks the state in progress until a list
        // arrives.
        model.observeWaybills().subscribe()
        assertEquals(listOf("list"), requests)
        assertEquals(true, model.state.isInProgress)

        offered.onNext(listOf(waybill(501, WaybillState.OPEN), waybill(502, WaybillState.CLOSED)))
        assertEquals(false, model.state.isInProgress)

        // 502 is CLOSED and 999 is not in the list, so both give false and record nothing. 501 is
        // OPEN, so it gives true and passes its car id 7 from the helper.
        assertEquals(false, model.startShift(502))
        assertEquals(false, model.startShift(999))
        assertEquals(true, model.startShift(501))
        assertEquals(listOf(501 to 7), started)
    }

    @Test
    fun theQrCodeIsShownOnceTheCurrentWaybillCarriesOne() {
        val model = WaybillQrCodeModel(schedulers, waybillRepository)
        model.observeWaybill().subscribe()
        model.getWaybillQrCode()
        assertEquals(listOf("qr"), requests)

        current.onNext(Optional.of(waybill(501, WaybillState.OPEN)))
        // The helper's waybill carries no QR code, so the status stays InProgress even though a
        // current waybill arrived.
        assertEquals(WaybillLoadingStatus.InProgress, model.state.waybillLoadingStatus)

        // The same waybill with a non-empty qrCode turns the status into Successful, carrying
        // exactly that waybill.
        val withCode = waybill(501, WaybillState.OPEN).copy(qrCode = "R0lGODlh")
        current.onNext(Optional.of(withCode))
        assertEquals(WaybillLoadingStatus.Successful(withCode), model.state.waybillLoadingStatus)
    }

    /**
     * Builds every test waybill the same way except for id and state. Its 7 is what startShift
     * passes on as the car id, as the 501 to 7 assertion shows.
     */
    private fun waybill(id: Int, state: WaybillState) = Waybill(
        id, "ПЛ-$id", LocalDateTime.of(2024, 3, 5, 8, 0), LocalDateTime.of(2024, 3, 5, 20, 0), state, 7,
        "Лада", "Веста", "белый", "А123ВС77", WaybillInspectionState.SUCCESS, "", WaybillInspectionState.SUCCESS, "", "", ""
    )
}
