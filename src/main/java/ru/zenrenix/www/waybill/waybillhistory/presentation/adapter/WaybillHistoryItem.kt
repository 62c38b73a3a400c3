/*
 * Immutable row model for the waybill history list. It carries the waybill fields, the driver name
 * and the download-derived uri and progress flag.
 */
package ru.zenrenix.www.waybill.waybillhistory.presentation.adapter

import android.net.Uri
import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * uri and isInProgress come from the download status rather than from the waybill itself.
 */
data class WaybillHistoryItem(
    override val id: Long,
    val number: String,
    val startTime: LocalDateTime,
    val finishTime: LocalDateTime,
    val state: WaybillState,
    val uri: Uri?,
    val isInProgress: Boolean,
    val driverName: String,
    val carMark: String,
    val carModel: String,
    val carColorName: String,
    val carGosNumber: String,
    val medicalState: WaybillInspectionState,
    val medicalComment: String,
    val techState: WaybillInspectionState,
    val techComment: String
) : BaseListItem {

    /**
     * Uses an enum ordinal, so reordering WaybillHistoryItemType changes this value.
     */
    override val typeId: Int = WaybillHistoryItemType.WAYBILL.ordinal

}
