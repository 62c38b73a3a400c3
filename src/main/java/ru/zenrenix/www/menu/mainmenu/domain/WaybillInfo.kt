/*
 * Bundles a waybill's enabled flag, state, medical and technical inspection results and QR code;
 * the defaults describe a disabled, closed waybill with neither inspection passed.
 */
package ru.zenrenix.www.menu.mainmenu.domain

import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState

data class WaybillInfo(
    val isEnabled: Boolean = false,
    val state: WaybillState = WaybillState.CLOSED,
    val medicalState: WaybillInspectionState = WaybillInspectionState.NOT_PASSED,
    val techState: WaybillInspectionState = WaybillInspectionState.NOT_PASSED,
    val qrCode: String = ""
)
