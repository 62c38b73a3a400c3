package ru.zenrenix.www.core.data.network.photoinspection

import java.time.LocalDateTime

/**
 * Every field has a default: inspections off, size 0, flags off, no next plan date, and both states IDLE.
 */
data class PhotoInspectionSettingsResponse(
    val isOn: Boolean = false,
    val isByCommand: Boolean = false,
    val maxPhotoSize: Float = 0f,
    val isUsedPlan: Boolean = false,
    val isNeedPlan: Boolean = false,
    val nextPlanDate: LocalDateTime? = null,
    val planState: PhotoInspectionStateResponse = PhotoInspectionStateResponse.IDLE,
    val isNeedExpress: Boolean = false,
    val expressState: PhotoInspectionStateResponse = PhotoInspectionStateResponse.IDLE,
)
