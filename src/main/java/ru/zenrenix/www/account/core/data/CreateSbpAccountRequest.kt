/*
 * Outer request body: it carries one data object holding the attributes.
 */
package ru.zenrenix.www.account.core.data

data class CreateSbpAccountRequest(
    val data: CreateSbpAccountDataRequest
)
