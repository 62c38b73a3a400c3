/*
 * Models the outcomes of an authorization request as a closed set of results, each pairing a
 * numeric code with an Android string resource id for the message to show. Each subclass is a data
 * class whose defaults fix its code and message, so callers build one with no arguments and read
 * code and textRes through the base type. The flags on the base class test only which subclass a
 * result is, never its code, so a Success built with another code still counts as success. Several
 * subclasses set textRes to Int.MIN_VALUE, meaning they carry no message resource.
 */
package ru.zenrenix.www.core.data.network.authorization

import ru.zenrenix.www.core.R

/**
 * Being sealed, a when over this type can cover every subclass without an else branch.
 */
sealed class CommonAuthorizationResult {
    abstract val code: Int
    abstract val textRes: Int

    /**
     * True only for Fired and Blocked; other failures such as DriverDeleted or CarDeleted report
     * false.
     */
    val isBlocking: Boolean
        get() = this is Fired || this is Blocked

    val isSuccess: Boolean
        get() = this is Success

    val isNotSuccess: Boolean
        get() = !isSuccess

    /**
     * False only for Skip, so every other result, Default included, counts here.
     */
    val isNotSkip: Boolean
        get() = this !is Skip

    val isWrongVersion: Boolean
        get() = this is WrongVersion


    /**
     * Success has no message resource, so anything that shows textRes must not use it on this
     * result.
     */
    data class Success(
        override val code: Int = 0,
        override val textRes: Int = Int.MIN_VALUE
    ) : CommonAuthorizationResult()

    data class LoginOrPassIncorrect(
        override val code: Int = 1,
        override val textRes: Int = R.string.login_or_pass_incorrect
    ) : CommonAuthorizationResult()

    data class Fired(
        override val code: Int = 2,
        override val textRes: Int = R.string.you_fired
    ) : CommonAuthorizationResult()

    data class Blocked(
        override val code: Int = 3,
        override val textRes: Int = R.string.you_blocked
    ) : CommonAuthorizationResult()

    data class CarDeleted(
        override val code: Int = 4,
        override val textRes: Int = R.string.your_car_deleted_from_db
    ) : CommonAuthorizationResult()

    data class CrewDeleted(
        override val code: Int = 5,
        override val textRes: Int = R.string.you_crew_deleted_from_db
    ) : CommonAuthorizationResult()

    /**
     * Code 6 has no message resource.
     */
    data class Empty1(
        override val code: Int = 6,
        override val textRes: Int = Int.MIN_VALUE
    ) : CommonAuthorizationResult()

    data class NoShift(
        override val code: Int = 7,
        override val textRes: Int = R.string.no_shift
    ) : CommonAuthorizationResult()

    data class CrewNotFound(
        override val code: Int = 8,
        override val textRes: Int = R.string.db_not_found_your_crew
    ) : CommonAuthorizationResult()

    data class CarNotFound(
        override val code: Int = 9,
        override val textRes: Int = R.string.db_not_found_your_car
    ) : CommonAuthorizationResult()

    data class ConnectionsLimit(
        override val code: Int = 10,
        override val textRes: Int = R.string.connections_limiting
    ) : CommonAuthorizationResult()

    data class DriverDeleted(
        override val code: Int = 11,
        override val textRes: Int = R.string.driver_deleted
    ) : CommonAuthorizationResult()

    /**
     * Codes 12 through 16 all have Int.MIN_VALUE as textRes and need their own handling if shown.
     */
    data class PhoneNotFound(
        override val code: Int = 12,
        override val textRes: Int = Int.MIN_VALUE
    ) : CommonAuthorizationResult()

    data class PhoneIsIncorrect(
        override val code: Int = 13,
        override val textRes: Int = Int.MIN_VALUE
    ) : CommonAuthorizationResult()

    data class CodeInProgress(
        override val code: Int = 14,
        override val textRes: Int = Int.MIN_VALUE
    ) : CommonAuthorizationResult()

    data class CodeWarningPhoneIsEmpty(
        override val code: Int = 15,
        override val textRes: Int = Int.MIN_VALUE
    ) : CommonAuthorizationResult()

    data class CodeWarningEmailIsEmpty(
        override val code: Int = 16,
        override val textRes: Int = Int.MIN_VALUE
    ) : CommonAuthorizationResult()

    data class CodeWasSentRecently(
        override val code: Int = 17,
        override val textRes: Int = R.string.s_auth_sms_error_wait_code
    ) : CommonAuthorizationResult()

    data class CodeTimeoutIsOver(
        override val code: Int = 18,
        override val textRes: Int = R.string.s_auth_sms_error_oud_time
    ) : CommonAuthorizationResult()

    data class CodeIsWrong(
        override val code: Int = 19,
        override val textRes: Int = R.string.s_auth_sms_error_incorrect_code
    ) : CommonAuthorizationResult()

    data class TokenIsWrong(
        override val code: Int = 20,
        override val textRes: Int = R.string.token_is_wrong
    ) : CommonAuthorizationResult()

    data class TokenSessionIsOver(
        override val code: Int = 21,
        override val textRes: Int = R.string.session_is_over
    ) : CommonAuthorizationResult()

    /**
     * Code 255 lies outside the 0 to 21 run, and this is the only subclass for which
     * isWrongVersion is true.
     */
    data class WrongVersion(
        override val code: Int = 255,
        override val textRes: Int = R.string.s_need_update_application
    ) : CommonAuthorizationResult()

    /**
     * Code 256 has no message resource.
     */
    data class DoubleAuthorization(
        override val code: Int = 256,
        override val textRes: Int = Int.MIN_VALUE
    ) : CommonAuthorizationResult()

    /**
     * Default and Skip share the code Int.MIN_VALUE, so code alone cannot tell them apart: Default
     * carries the unknown error message while Skip carries none.
     */
    data class Default(
        override val code: Int = Int.MIN_VALUE,
        override val textRes: Int = R.string.unknown_error
    ) : CommonAuthorizationResult()

    /**
     * The only subclass that makes isNotSkip false; it counts as not success and not blocking.
     */
    data class Skip(
        override val code: Int = Int.MIN_VALUE,
        override val textRes: Int = Int.MIN_VALUE
    ) : CommonAuthorizationResult()
}
