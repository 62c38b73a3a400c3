package ru.zenrenix.www.core.domain.usecase.waybill

import java.time.LocalDateTime

/** Waybill is a path list sheet for driver. */
data class Waybill(
	/** Waybill ID. */
	val id: Int,
	/** Waybill number. */
	val number: String,
	/** Waybill start time. */
	val startTime: LocalDateTime,
	/** Waybill finish time. */
	val finishTime: LocalDateTime,
	/** Waybill state. */
	val state: WaybillState,
	/** Car id. */
	val carId: Int,
	/** Car mark. */
	val carMark: String,
	/** Car model. */
	val carModel: String,
	/** Car color name. */
	val carColorName: String,
	/** Car gos number. */
	val carGosNumber: String,
	/** Medical inspection state.*/
	val medicalState: WaybillInspectionState,
	/** Medical inspection comment. */
	val medicalComment: String,
	/** Tech inspection state.*/
    val techState: WaybillInspectionState,
	/** Tech inspection comment. */
	val techComment: String,
	/** QR code hash. */
	val qrCodeHash: String,
	/** QR code. */
	val qrCode: String
)
