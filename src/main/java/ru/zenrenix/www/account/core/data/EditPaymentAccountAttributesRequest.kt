/*
 * Carries one enabled flag, serialized under the key enabled.
 */
package ru.zenrenix.www.account.core.data

data class EditPaymentAccountAttributesRequest(
    val enabled: Boolean
)
