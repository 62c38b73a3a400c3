/*
 * Holds the agreement's attributes as the server nests them.
 */
package ru.zenrenix.www.account.core.data

data class AgreementTextDataResponse(
    val attributes: AgreementTextAttributesResponse
)
