package ru.zenrenix.www.core.data.network.account

/**
 * An account with its balance; the main account has id 0.
 */
data class AccountFullResponse(
    val id: Int,
    val sum: Float,
    val isMain: Boolean,
    val name: String
)
