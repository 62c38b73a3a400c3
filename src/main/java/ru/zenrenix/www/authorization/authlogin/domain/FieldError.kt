/*
 * Gives the results of login, crew, car and phone confirmation checks as one closed set, where
 * None means no problem and every other case marks an error. Most cases are singletons without
 * data, and only Blocked and Fired carry details. The flags at the end let callers test the result
 * without writing a when over every case.
 */
package ru.zenrenix.www.authorization.authlogin.domain

import java.time.LocalDateTime

sealed class FieldError {
    data object None : FieldError()

    data object Unknown : FieldError()

    data object NoShift : FieldError()

    data object Login : FieldError()

    data object Password : FieldError()

    data object Collision : FieldError()

    data object ConnectError : FieldError()

    data object CrewDeleted : FieldError()

    data object VersionDontSupport : FieldError()

    data object CarId : FieldError()

    data object NotFoundCrew : FieldError()

    data object NotFoundCar : FieldError()

    data object CarDeleted : FieldError()

    data object IncorrectLoginOrPass : FieldError()

    data object PhoneNotFound : FieldError()

    data object CantSendConfirmationCodePhoneAbsent : FieldError()

    data object ConfirmationCodeWasSent : FieldError()

    data object WrongConfirmationCode : FieldError()

    data object IncorrectPhone : FieldError()

    data object SessionTimeIsOver : FieldError()

    data object ConnectionLimiting : FieldError()

    data object WrongAuthToken : FieldError()

    data object ConfirmationCodeWasSentRecently : FieldError()

    data object CantSendConfirmationCodeEmailAbsent : FieldError()

    data object Deleted : FieldError()

    data object Phone : FieldError()

    data object ConfirmationCodeTimeIsOver : FieldError()

    data object CheckPhoneError : FieldError()

    /**
     * Carries the block time and a reason text.
     */
    data class Blocked(val blockingTime: LocalDateTime, val reason: String) : FieldError()

    data class Fired(val reason: String) : FieldError()

    /**
     * True for every case except None, including ConfirmationCodeWasSent.
     */
    val isError: Boolean
        get() = this != None

    /**
     * Comparing with a data object matches only that one singleton.
     */
    val isCollision: Boolean
        get() = this == Collision

    val isCheckPhoneError: Boolean
        get() = this == CheckPhoneError
}
