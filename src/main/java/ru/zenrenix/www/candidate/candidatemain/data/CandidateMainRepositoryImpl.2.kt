package ru.zenrenix.www.candidate.candidatemain.data

import ru.zenrenix.www.candidate.CandidateAttributeValue
import ru.zenrenix.www.candidate.CandidateAttributeValue.CandidateBooleanAttributeValue
import ru.zenrenix.www.candidate.CandidateAttributeValue.CandidateDateAttributeValue
import ru.zenrenix.www.candidate.CandidateAttributeValue.CandidateNumberAttributeValue
import ru.zenrenix.www.candidate.CandidateAttributeValue.CandidateStringAttributeValue
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType

const val CANDIDATE_PHONE = "phone"
const val CANDIDATE_EMAIL = "email"
const val CANDIDATE_ADDRESS = "address"
const val CANDIDATE_CITY = "city"
const val CANDIDATE_NAME = "name"
const val CANDIDATE_CAR_YEAR = "production_year"
const val CANDIDATE_CAR_MARK = "brand"
const val CANDIDATE_CAR_MODEL = "model"
const val CANDIDATE_CAR_COLOR = "color"
const val CANDIDATE_CAR_NUMBER = "plate"
const val CANDIDATE_DRIVER_LICENSE = "driver_license"
const val CANDIDATE_DRIVER_LICENSE_EXPIRE_DATE = "driver_license_expire_date"
const val CANDIDATE_DRIVER_TYPE = "driver_license_type"
const val CANDIDATE_PASSPORT = "passport"
const val CANDIDATE_GENDER = "gender"
const val CANDIDATE_BIRTHDATE = "birthday"
const val CANDIDATE_INN = "inn"
const val CANDIDATE_INSURANCE_NUMBER = "insurance_number"
const val DRIVER_ATTRIBUTES_TYPE = "driver_attributes"
const val CAR_ATTRIBUTES_TYPE = "car_attributes"
private const val DIRECTORY_PHOTO_INSPECTION = "photoinspection"
private const val SEND_PHOTO_FILE_NAME_FORMAT = "%s.jpeg"
/**
 * HTTP 401 Unauthorized, the status that marks a candidate as no longer authorized.
 */
private const val UNAUTHORIZED_CANDIDATE = 401

private val CANDIDATE_WORKSHEET_ID = R.id.fragment_candidate_worksheet

/**
 * Builds a typed attribute value from a row that carries all three value fields; only the field
 * matching attributeType is read and the others are ignored.
 */
private fun getCandidateAttributeValue(
    attributeId: Int,
    attributeType: DBAttributeType,
    booleanValue: Boolean,
    doubleValue: Double,
    stringValue: String?
): CandidateAttributeValue {
    // The when is exhaustive over DBAttributeType, so adding a type fails compilation until it is
    // mapped here.
    return when (attributeType) {
        DBAttributeType.BOOLEAN -> CandidateBooleanAttributeValue(attributeId, booleanValue)
        DBAttributeType.NUMBER,
        DBAttributeType.NUMBER_LIST,
        DBAttributeType.ENUM -> {
            CandidateNumberAttributeValue(attributeId, doubleValue)
        }
        DBAttributeType.STRING -> CandidateStringAttributeValue(attributeId, stringValue)
        // Dates are held in doubleValue and truncated to Long, so any fractional part is dropped.
        DBAttributeType.DATE_TIME,
        DBAttributeType.DATE -> CandidateDateAttributeValue(
            attributeId,
            doubleValue.toLong()
        )
    }
}
