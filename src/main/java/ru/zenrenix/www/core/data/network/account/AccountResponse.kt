/*
 * A minimal account reference that holds only an id and a name.
 */
package ru.zenrenix.www.core.data.network.account

data class AccountResponse(
    val id: Int,
    val name: String
)
