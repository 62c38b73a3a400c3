package ru.zenrenix.www.core.domain.usecase.waybill

import java.time.LocalDateTime

/** Waybill inspection is a path list inspection waybill for driver. */
data class WaybillInspection(
	/** Inspection ID. */
	val id: Int,
	/** Waybill number.*/
	val number: String,
	/** Date.*/
	val date: LocalDateTime,
	/** Waybill inspection state type.*/
	val type: WaybillInspectionType,
	/** Waybill inspection state kind.*/
	val kind: WaybillInspectionKind,
	/** Waybill inspection state kind is success. */
	val isSuccess: Boolean,
	/** Waybill inspection state kind comment message. */
	val comment: String,
)
