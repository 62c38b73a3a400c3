/*
 * Outcomes of an account deletion request; only SUCCESS counts as a deletion.
 */
package ru.zenrenix.www.core.data.network.drivercontrol

enum class DeleteAccountResultEnum {
    SUCCESS,
    REJECTED,
    ON_ORDER,
    ONLINE;

    fun isDriverDeleted() = this == SUCCESS
}
