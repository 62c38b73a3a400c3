/*
 * The agreement's body text, which may be null.
 */
package ru.zenrenix.www.account.core.data

data class AgreementTextAttributesResponse(
    val text: String?
)
