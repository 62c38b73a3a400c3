/*
 * Converts the candidate's server JSON and database entities into the domain CandidateState and
 * CandidateAttribute, and turns CandidateData into a map of form values. Both CandidateState
 * builders get their status from String.toCandidateStatus, so a deleted flag wins in each path.
 * Every function is a pure mapping of its inputs, with no shared state.
 */
package ru.zenrenix.www.candidate.candidatemain.data

import ru.zenrenix.www.candidate.AttributeRecord
import ru.zenrenix.www.candidate.CandidateAttribute
import ru.zenrenix.www.candidate.CandidateData
import ru.zenrenix.www.candidate.NewCandidateResponse
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateState
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateStatus
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarAttributeEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverAttributeEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateEntity

fun NewCandidateResponse.toCandidateState(): CandidateState {
    // auth_token, state and is_deleted have no fallback, unlike the optional fields below, where a
    // missing key or JSON null becomes an empty string.
    val authToken = newDriver["auth_token"].asString
    val stateStatus = newDriver["state"].asString
    val candidateStatus = stateStatus.toCandidateStatus(newDriver["is_deleted"].asBoolean)
    val isDeleted = newDriver["is_deleted"].asBoolean
    val rejectionReason = newDriver["rejection_reason"]?.takeUnless { it.isJsonNull }?.asString ?: ""
    val password = newDriver["password"]?.takeUnless { it.isJsonNull }?.asString ?: ""
    val newPassword = newDriver["password_new"]?.takeUnless { it.isJsonNull }?.asString ?: ""
    // driver_id becomes 0 when the key is absent. A present value is read as a string and parsed,
    // so a non-numeric id makes toInt throw NumberFormatException.
    val driverId = newDriver["driver_id"]
    val driverIdAsString = driverId?.asString
    val driverIdFromJson = if (driverId != null && driverIdAsString != null) {
        driverIdAsString.toInt()
    } else {
        0
    }
    return CandidateState(
        id,
        candidateStatus,
        authToken,
        rejectionText = rejectionReason,
        password = password,
        newPassword = newPassword,
        remoteDriverId = driverIdFromJson,
        isDeleted = isDeleted
    )
}

fun CandidateEntity.toCandidateState(
    waitingPhotoCount: Int,
    errorPhotoCount: Int,
): CandidateState {
    // isDeleted is stored as a number where 1 means deleted and any other value means not deleted.
    // The photo counts come from the caller, not the entity.
    return CandidateState(
        remoteId,
        status = state.toCandidateStatus(isDeleted.toInt() == 1),
        token = token,
        rejectionText = rejectionReason,
        isDeleted = isDeleted.toInt() == 1,
        waitingPhotoCount = waitingPhotoCount,
        errorPhotoCount = errorPhotoCount,
        password = remoteDriverPassword,
        newPassword = remoteDriverNewPassword,
        remoteDriverId = remoteDriverId
    )
}

/**
 * Pairs the entity's remoteAttributeId with a type and record given by the caller. The driver
 * mapper below does the same.
 */
fun CandidateCarAttributeEntity.toCandidateAttribute(
    attributeType: String,
    attributeRecord: AttributeRecord
): CandidateAttribute = CandidateAttribute(attributeType, remoteAttributeId, attributeRecord)

fun CandidateDriverAttributeEntity.toCandidateAttribute(
    attributeType: String,
    attributeRecord: AttributeRecord
): CandidateAttribute = CandidateAttribute(attributeType, remoteAttributeId, attributeRecord)

/**
 * Deletion outranks the server state: with isDeleted true, the result is Deleted even if the
 * string equals Confirmed.status. Matching is exact, so any unknown string gives None.
 */
fun String.toCandidateStatus(isDeleted: Boolean) = when {
    isDeleted -> CandidateStatus.Deleted
    this == CandidateStatus.Confirmed.status -> CandidateStatus.Confirmed
    this == CandidateStatus.Rejected.status -> CandidateStatus.Rejected
    this == CandidateStatus.New.status -> CandidateStatus.New
    else -> CandidateStatus.None
}

/**
 * Copies the matching CandidateData field for each requested key. Keys outside the constants are
 * skipped, and a repeated key is written again with the same value. An empty list gives an empty
 * map, and the map keeps the order of the request.
 */
fun List<String>.toCandidateMapValues(candidate: CandidateData): Map<String, String> {
    val map = mutableMapOf<String, String>()
    forEach { attribute ->
        when (attribute) {
            CANDIDATE_PHONE -> map[attribute] = candidate.phone
            CANDIDATE_EMAIL -> map[attribute] = candidate.email
            CANDIDATE_NAME -> map[attribute] = candidate.fullName
            CANDIDATE_ADDRESS -> map[attribute] = candidate.address
            CANDIDATE_CITY -> map[attribute] = candidate.city
            CANDIDATE_PASSPORT -> map[attribute] = candidate.passport
            CANDIDATE_BIRTHDATE -> map[attribute] = candidate.birthdate
            CANDIDATE_GENDER -> map[attribute] = candidate.gender
            CANDIDATE_DRIVER_TYPE -> map[attribute] = candidate.driver_license_type
            CANDIDATE_DRIVER_LICENSE -> map[attribute] = candidate.driver_license
            CANDIDATE_DRIVER_LICENSE_EXPIRE_DATE -> map[attribute] = candidate.driver_license_expire_date
            CANDIDATE_INN -> map[attribute] = candidate.inn
            CANDIDATE_INSURANCE_NUMBER -> map[attribute] = candidate.insuranceNumber
            CANDIDATE_CAR_NUMBER -> map[attribute] = candidate.gosNumber
            CANDIDATE_CAR_MARK -> map[attribute] = candidate.carMark
            CANDIDATE_CAR_MODEL -> map[attribute] = candidate.carModel
            CANDIDATE_CAR_COLOR -> map[attribute] = candidate.carColor
            // productionYear is turned into text, so 2015 becomes "2015".
            CANDIDATE_CAR_YEAR -> map[attribute] = candidate.productionYear.toString()
        }
    }
    return map
}
