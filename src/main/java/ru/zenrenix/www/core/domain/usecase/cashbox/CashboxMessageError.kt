/*
 * Sealed set of cashbox error kinds, each holding two Android string resource ids, one for the
 * message and one for its code. Because every subclass defaults both ids, a no-argument instance
 * gives the standard pair, and a when over the type can be exhaustive without else.
 */
package ru.zenrenix.www.core.domain.usecase.cashbox

import ru.zenrenix.www.core.R

sealed class CashboxMessageError {
    /**
     * Resource id of the message text; resolve it through Resources before showing it.
     */
    abstract val textRes: Int
    /**
     * Resource id of the error-code string, kept apart from textRes so each resolves
     * independently.
     */
    abstract val textErrorCodeRes: Int

    /**
     * Data classes compare by value, so default instances of one kind are equal; passing ids
     * overrides them per instance.
     */
    data class AuthFailed(
        override val textRes: Int = R.string.cashbox_auth_failed,
        override val textErrorCodeRes: Int = R.string.cashbox_auth_failed_string_code,
    ) : CashboxMessageError()

    data class IsBlocked(
        override val textRes: Int = R.string.cashbox_is_blocked,
        override val textErrorCodeRes: Int = R.string.cashbox_is_blocked_string_code,
    ) : CashboxMessageError()

    data class ServerError(
        override val textRes: Int = R.string.cashbox_server_error,
        override val textErrorCodeRes: Int = R.string.cashbox_server_error_string_code,
    ) : CashboxMessageError()

    data class SettingsNotFound(
        override val textRes: Int = R.string.cashbox_settings_not_found,
        override val textErrorCodeRes: Int = R.string.cashbox_settings_not_found_string_code,
    ) : CashboxMessageError()

    data class ShiftClosed(
        override val textRes: Int = R.string.cashbox_shift_closed,
        override val textErrorCodeRes: Int = R.string.cashbox_shift_closed_string_code,
    ) : CashboxMessageError()

    data class NotEnoughCash(
        override val textRes: Int = R.string.cashbox_error_not_enough_cash,
        override val textErrorCodeRes: Int = R.string.cashbox_error_not_enough_cash_string_code,
    ) : CashboxMessageError()

    data class UnknownError(
        override val textRes: Int = R.string.cashbox_unknown_error,
        override val textErrorCodeRes: Int = R.string.cashbox_unknown_error_string_code,
    ) : CashboxMessageError()
}
