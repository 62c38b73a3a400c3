/*
 * Bundles an id, a confirmation type, a url and an authorization flag.
 */
package ru.zenrenix.www.account.core.domain

data class CreateBankCardResult (
    val id: String,
    val type: ConfirmationType,
    val url: String,
    val isAuthorized: Boolean
)
