/*
 * The direction of an account operation: money paid in or taken out.
 */
package ru.zenrenix.www.core.data.network.account

enum class AccountOperationTypeResponse {
    REPLENISH,
    WITHDRAWAL
}
