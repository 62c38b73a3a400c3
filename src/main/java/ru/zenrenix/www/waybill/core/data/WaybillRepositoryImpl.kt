package ru.zenrenix.www.waybill.core.data

import android.net.Uri
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.entity.waybill.CurrentWaybillEntity
import ru.zenrenix.www.core.data.database.entity.waybill.WaybillEntity
import ru.zenrenix.www.core.data.network.waybill.WaybillInspectionResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillListItemResponse
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillDetail
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspection
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionKind
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState
import ru.zenrenix.www.core.presentation.extensions.min

/**
 * The current-waybill record holds only the id, status, inspection states and QR data. Every other
 * field is filled with an empty string, zero, or the current time passed through `min`. Enums are
 * mapped by name, so `valueOf` throws IllegalArgumentException if a name has no match.
 */
private fun CurrentWaybillEntity.toWaybill(): Waybill =
    Waybill(
        id = remoteId,
        number = "",
        startDate = LocalDateTime.now().min,
        endDate = LocalDateTime.now().min,
        state = WaybillState.valueOf(status.name),
        carId = 0,
        carMake = "",
        carModel = "",
        carColor = "",
        carLicensePlateNumber = "",
        medicalState = WaybillInspectionState.valueOf(medicalState.name),
        medicalStateComment = "",
        technicalState = WaybillInspectionState.valueOf(techState.name),
        technicalStateComment = "",
        qrCodeHash = qrCodeHash,
        qrCode = qrCode
    )

/**
 * The list response carries no QR data, so the hash and code stay empty. Each enum `name` must
 * exist in the domain enum, or `valueOf` throws.
 */
private fun WaybillListItemResponse.toWaybill(): Waybill =
    Waybill(
        id = id,
        number = number,
        startDate = startTime,
        endDate = finishTime,
        state = WaybillState.valueOf(state.name),
        carId = carId,
        carMake = carMark,
        carModel = carModel,
        carColor = carColorName,
        carLicensePlateNumber = carGosNumber,
        medicalState = WaybillInspectionState.valueOf(medicalState.name),
        medicalStateComment = medicalComment,
        technicalState = WaybillInspectionState.valueOf(techState.name),
        technicalStateComment = techComment,
        qrCodeHash = "",
        qrCode = ""
    )

/**
 * Type and kind are mapped by enum name and throw on an unknown name.
 */
internal fun WaybillInspectionResponse.toWaybillInspection(): WaybillInspection =
    WaybillInspection(
        id = id,
        number = number,
        date = date,
        type = WaybillInspectionType.valueOf(type.name),
        kind = WaybillInspectionKind.valueOf(kind.name),
        isSuccess = isSuccess,
        comment = comment
    )

/**
 * Throws IllegalStateException when `waybillUri` is null, so call this only for entities with the
 * URI set.
 */
internal fun WaybillEntity.toWaybillDetail(): WaybillDetail =
    WaybillDetail(
        remoteId = remoteId,
        version = version,
        uri = checkNotNull(waybillUri)
    )
