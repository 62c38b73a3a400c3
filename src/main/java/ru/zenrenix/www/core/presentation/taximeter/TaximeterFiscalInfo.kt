/*
 * Declares an immutable value type that groups the flags, numbers and text fields of one fiscal
 * record, so the whole record can be passed, compared and copied as a single object.
 */
package ru.zenrenix.www.core.presentation.taximeter

/**
 * Every parameter has a default, so a no-argument call builds a record with fiscSuccess false,
 * numbers at zero and text empty; being a data class, copy can change single fields and equality
 * compares all fields.
 */
data class TaximeterFiscalInfo(
    val fiscSuccess: Boolean = false,
    val orderId: Int = 0,
    val kind: Int = 0,
    val completeTime: Int = 0,
    val taxation: String = "",
    val taxSum: Float = 0.0f,
    val taxRate: String = "",
    val commodityName: String = "",
    val organizationVatin: String = "",
    val organizationName: String = "",
    val organizationAddress: String = "",
    val ofdVatin: String = "",
    val ofdName: String = "",
    val fnsUrl: String = "",
    val operatorName: String = "",
    val registrationNumber: String = "",
    val fiscalNumber: String = "",
    val serialNumber: String = "",
    val shiftNumber: Int = 0,
    val checkNumber: Int = 0,
    val fiscalDocumentSign: String = "",
    val fiscalDocumentNumber: Int = 0,
    val clientEmail: String = "",
    val clientPhone: String = "",
    val receiptUrl: String = "",
    val printCheckData: String = ""
)
