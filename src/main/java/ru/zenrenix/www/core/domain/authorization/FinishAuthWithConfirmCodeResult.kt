/*
 * Outcomes of finishing a confirm-code login; isSuccess is true only for SUCCESS_AUTH, and every
 * other value including UNKNOWN gives false.
 */
package ru.zenrenix.www.core.domain.authorization

enum class FinishAuthWithConfirmCodeResult {
    UNKNOWN,
    SUCCESS_AUTH,
    INCORRECT_PHONE,
    CANT_AUTH_OR_RECOVERY_BY_CODE,
    PHONE_NOT_FOUND,
    TIME_IS_OVER,
    INCORRECT_CODE,
    EMAIL_NOT_FOUND,
    DRIVER_FIRED,
    DRIVER_BLOCKED,
    DRIVER_BLOCKED_TEMP,
    CREW_NOT_FOUND;

    fun isSuccess(): Boolean = this == SUCCESS_AUTH
}
