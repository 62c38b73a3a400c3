/*
 * Agreement answer nested as data, attributes, text; a null text becomes empty.
 */
package ru.zenrenix.www.account.core.data

data class AgreementTextResponse(
    val data: AgreementTextDataResponse
) {
    fun toAgreementText(): String = data.attributes.text.orEmpty()
}
