/*
 * Holds one fiscal operation result as a data class of read-only properties, with no logic beyond
 * the generated equals, hashCode, toString and copy.
 */
package ru.zenrenix.www.core.data.network.taximeter

/**
 * Every parameter has a default, so an instance can be built with no arguments: isSuccess is
 * false, numbers are zero and most strings are null, but receiptUrl and printCheckData default to
 * empty strings and never need a null check.
 */
data class FiscalOperationResponse(
    val isSuccess: Boolean = false,
    val orderId: Int = 0,
    val kind: Int = 0,
    val completeTime: Int = 0,
    val taxation: String? = null,
    val taxSum: Float = 0f,
    val taxRate: String? = null,
    val commodityName: String? = null,
    val organizationVatin: String? = null,
    val organizationName: String? = null,
    val organizationAddress: String? = null,
    val ofdVatin: String? = null,
    val ofdName: String? = null,
    val fnsUrl: String? = null,
    val operatorName: String? = null,
    val registrationNumber: String? = null,
    val fiscalNumber: String? = null,
    val serialNumber: String? = null,
    val shiftNumber: Int = 0,
    val checkNumber: Int = 0,
    val fiscalDocumentSign: String? = null,
    val fiscalDocumentNumber: Int = 0,
    val clientEmail: String? = null,
    val clientPhone: String? = null,
    val receiptUrl: String = "",
    val printCheckData: String = ""
)
