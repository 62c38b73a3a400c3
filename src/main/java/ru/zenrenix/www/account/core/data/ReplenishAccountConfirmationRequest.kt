/*
 * Request body that sends only a meta object with the code.
 */
package ru.zenrenix.www.account.core.data

data class ReplenishAccountConfirmationRequest(
    val meta: ReplenishAccountConfirmationMetaRequest
)
