/*
 * The created card: its server id and the attributes read when mapping.
 */
package ru.zenrenix.www.account.core.data

data class CreateBankCardDataResponse(
    val id: String,
    val attributes: CreateBankCardAttributesResponse
)
