/*
 * Wraps a deletion outcome; the default empty Optional carries no outcome.
 */
package ru.zenrenix.www.core.data.network.drivercontrol

import java.util.Optional

data class DeleteAccountResultResponse(
    val deleteAccountResult: Optional<DeleteAccountResultEnum> = Optional.empty()
)
