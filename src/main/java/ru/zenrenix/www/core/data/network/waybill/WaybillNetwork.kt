package ru.zenrenix.www.core.data.network.waybill

import io.reactivex.Observable
import java.util.Optional

interface WaybillNetwork {

    /**
     * The waybill the next shift starts with; null starts it without one.
     */
    fun setCurrentWaybillId(waybillId: Int?)

    fun sendGetWaybillsForStartShift()

    fun sendGetCurrentWaybillQrCode()

    /**
     * inspectionType is the ordinal of the inspection type; false when there is no connection.
     */
    fun sendGetWaybillInspections(waybillId: Int, inspectionType: Byte): Boolean

    fun observeWaybillInspections(): Observable<Pair<WaybillListItemResponse, List<WaybillInspectionResponse>>>

    /**
     * The waybills of a period (unix seconds, both ends included); false when there is no connection.
     */
    fun sendGetWaybillHistory(from: Int, to: Int): Boolean

    /**
     * Asks for a waybill's document (a PDF as Base64 text); false when there is no connection.
     */
    fun sendGetWaybillDetail(waybillId: Int): Boolean

    /**
     * Each answer: the period's start as waybillDate and its waybills.
     */
    fun observeWaybillHistory(): Observable<WaybillListResponse>

    fun observeWaybillDetail(): Observable<WaybillDetailResponse>

    fun observeWaybillsForStartShift(): Observable<WaybillListResponse>

    fun observeCurrentWaybill(): Observable<Optional<WaybillResponse>>

    /**
     * The current waybill's QR code: its hash and the code's text.
     */
    fun observeCurrentWaybillQrCode(): Observable<Pair<String, String>>

    fun receiveWaybillsForStartShift(inBuffer: ByteArray)

    fun receiveCurrentWaybill(inBuffer: ByteArray)

    fun receiveCurrentWaybillQrCode(inBuffer: ByteArray)

    fun receiveWaybillInspections(inBuffer: ByteArray)

    fun receiveWaybillHistory(inBuffer: ByteArray)

    fun receiveWaybillDetail(inBuffer: ByteArray)
}
