package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.DataInputStream
import java.time.LocalDateTime
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.waybill.WaybillDetailResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillInspectionKindResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillInspectionResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillInspectionStateResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillInspectionTypeResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillListItemResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillListResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillStateResponse
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime

/**
 * Payloads (Network's framing): the waybills for a shift are an int date (unix seconds) and a list
 * of [int id, string number, int start, int finish, byte state, int car id, strings mark, model,
 * colour, plate, byte medical state, string comment, byte technical state, string comment]. The
 * current waybill is a flag, then, when set, int id, int version, bytes state, medical and
 * technical state, string QR hash. A QR code is its hash and its text. A waybill's inspections
 * (asked with int waybill id, byte type) are the waybill as in the list, then a list of [int id,
 * string number, int date, byte type, byte kind, byte success, string comment]. Past waybills
 * (asked with int from, int to) come as the waybills for a shift, dated with the period's start; a
 * waybill's document (asked with its int id) is int id, int version, byte success, string Base64 PDF.
 */
class WaybillNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), WaybillNetwork {

    private val waybillsForStartShiftSubject = PublishSubject.create<WaybillListResponse>()
    private val currentWaybillSubject = BehaviorSubject.createDefault(Optional.empty<WaybillResponse>())
    private val currentWaybillQrCodeSubject = PublishSubject.create<Pair<String, String>>()
    private val waybillInspectionsSubject = PublishSubject.create<Pair<WaybillListItemResponse, List<WaybillInspectionResponse>>>()
    private val waybillHistorySubject = PublishSubject.create<WaybillListResponse>()
    private val waybillDetailSubject = PublishSubject.create<WaybillDetailResponse>()

    override fun setCurrentWaybillId(waybillId: Int?) = network.setCurrentWaybillId(waybillId ?: 0)

    override fun sendGetWaybillsForStartShift() = network.sendGetWaybillsForStartShift()

    override fun sendGetCurrentWaybillQrCode() = network.sendGetCurrentWaybillQrCode()

    override fun sendGetWaybillInspections(waybillId: Int, inspectionType: Byte) =
        network.sendGetWaybillInspections(waybillId, inspectionType)

    override fun observeWaybillInspections(): Observable<Pair<WaybillListItemResponse, List<WaybillInspectionResponse>>> =
        waybillInspectionsSubject

    override fun sendGetWaybillHistory(from: Int, to: Int) = network.sendGetWaybillHistory(from, to)

    override fun sendGetWaybillDetail(waybillId: Int) = network.sendGetWaybillDetail(waybillId)

    override fun observeWaybillHistory(): Observable<WaybillListResponse> = waybillHistorySubject

    override fun observeWaybillDetail(): Observable<WaybillDetailResponse> = waybillDetailSubject

    override fun observeWaybillsForStartShift(): Observable<WaybillListResponse> = waybillsForStartShiftSubject

    override fun observeCurrentWaybill(): Observable<Optional<WaybillResponse>> = currentWaybillSubject

    override fun observeCurrentWaybillQrCode(): Observable<Pair<String, String>> = currentWaybillQrCodeSubject

    override fun receiveWaybillsForStartShift(inBuffer: ByteArray) {
        val r = DataInputStream(inBuffer.inputStream())
        val date = r.readInt().epochSecondToLocalDateTime()
        waybillsForStartShiftSubject.onNext(WaybillListResponse(date, List(r.readInt()) { r.waybill() }))
    }

    override fun receiveWaybillHistory(inBuffer: ByteArray) {
        val r = DataInputStream(inBuffer.inputStream())
        val date = r.readInt().epochSecondToLocalDateTime()
        waybillHistorySubject.onNext(WaybillListResponse(date, List(r.readInt()) { r.waybill() }))
    }

    override fun receiveWaybillDetail(inBuffer: ByteArray) {
        val r = DataInputStream(inBuffer.inputStream())
        waybillDetailSubject.onNext(WaybillDetailResponse(r.readInt(), r.readInt(), r.readByte().toInt() == 1, r.string()))
    }

    override fun receiveWaybillInspections(inBuffer: ByteArray) {
        val r = DataInputStream(inBuffer.inputStream())
        val waybill = r.waybill()
        waybillInspectionsSubject.onNext(waybill to List(r.readInt()) {
            WaybillInspectionResponse(
                id = r.readInt(),
                number = r.string(),
                date = r.dateTime(),
                type = WaybillInspectionTypeResponse.values()[r.readByte().toInt()],
                kind = WaybillInspectionKindResponse.values()[r.readByte().toInt()],
                isSuccess = r.readByte().toInt() == 1,
                comment = r.string()
            )
        })
    }

    private fun DataInputStream.waybill(): WaybillListItemResponse {
        val r = this
        return WaybillListItemResponse(
            id = r.readInt(),
            number = r.string(),
            startTime = r.dateTime(),
            finishTime = r.dateTime(),
            state = WaybillStateResponse.values()[r.readByte().toInt()],
            carId = r.readInt(),
            carMark = r.string(),
            carModel = r.string(),
            carColorName = r.string(),
            carGosNumber = r.string(),
            medicalState = WaybillInspectionStateResponse.values()[r.readByte().toInt()],
            medicalComment = r.string(),
            techState = WaybillInspectionStateResponse.values()[r.readByte().toInt()],
            techComment = r.string()
        )
    }

    override fun receiveCurrentWaybill(inBuffer: ByteArray) {
        val r = DataInputStream(inBuffer.inputStream())
        currentWaybillSubject.onNext(
            if (r.readByte().toInt() != 1) Optional.empty() else Optional.of(
                WaybillResponse(
                    id = r.readInt(),
                    version = r.readInt(),
                    status = WaybillStateResponse.values()[r.readByte().toInt()],
                    medicalState = WaybillInspectionStateResponse.values()[r.readByte().toInt()],
                    techState = WaybillInspectionStateResponse.values()[r.readByte().toInt()],
                    qrCodeHash = r.string()
                )
            )
        )
    }

    override fun receiveCurrentWaybillQrCode(inBuffer: ByteArray) {
        val r = DataInputStream(inBuffer.inputStream())
        currentWaybillQrCodeSubject.onNext(r.string() to r.string())
    }

    private fun DataInputStream.dateTime(): LocalDateTime = readInt().epochSecondToLocalDateTime()

    private fun DataInputStream.string() =
        ByteArray(readInt()).also { readFully(it) }.toString(charset(network.charsetName))
}
