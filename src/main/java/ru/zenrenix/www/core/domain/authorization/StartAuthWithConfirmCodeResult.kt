/*
 * The outcome of asking the server for a confirm code: either the code was sent, or the reason it
 * was not.
 */
package ru.zenrenix.www.core.domain.authorization

enum class StartAuthWithConfirmCodeResult {
    UNKNOWN,
    SUCCESS_SEND_CODE,
    INCORRECT_PHONE,
    CANT_AUTH_OR_RECOVERY_BY_CODE,
    PHONE_NOT_FOUND,
    WAIT_CODE,
    CREW_NOT_FOUND,
    DRIVER_FIRED,
    DRIVER_BLOCKED,
    EMAIL_NOT_FOUND,
    DRIVER_BLOCKED_TEMP
}
