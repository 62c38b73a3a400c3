package ru.zenrenix.www.authorization.authsms.domain

import java.time.LocalDateTime

import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.domain.authorization.FinishAuthWithConfirmCodeResult
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCodeResult
import ru.zenrenix.www.core.domain.usecase.authorization.AuthorizationInfo

private const val TIME_OUT = 3L

/**
 * Branch order matters: isAuthorized is checked first, so success wins over any errorType. A null
 * or unlisted errorType falls through to Unknown.
 */
fun AuthorizationInfo.toAuthConfirmResult(): AuthConfirmResult = when {
    isAuthorized -> AuthConfirmResult.SuccessAuth
    // Skip maps to None rather than to an error, so nothing is reported to the user.
    errorType is CommonAuthorizationResult.Skip -> AuthConfirmResult.None
    // This source gives no reason text or block time, so Fired and Blocked get empty or minimal
    // placeholders.
    errorType is CommonAuthorizationResult.Fired -> AuthConfirmResult.Fired("")
    errorType is CommonAuthorizationResult.Blocked -> AuthConfirmResult.Blocked(LocalDateTime.MIN, "")
    errorType is CommonAuthorizationResult.CrewNotFound -> AuthConfirmResult.CrewNotFound
    errorType is CommonAuthorizationResult.PhoneNotFound -> AuthConfirmResult.PhoneNotFound
    errorType is CommonAuthorizationResult.PhoneIsIncorrect -> AuthConfirmResult.IncorrectPhone
    // A code still in progress counts as sent, not as WaitCode.
    errorType is CommonAuthorizationResult.CodeInProgress -> AuthConfirmResult.SuccessSendCode
    errorType is CommonAuthorizationResult.CodeWasSentRecently -> AuthConfirmResult.WaitCode
    errorType is CommonAuthorizationResult.CodeTimeoutIsOver -> AuthConfirmResult.TimeIsOver
    errorType is CommonAuthorizationResult.CodeIsWrong -> AuthConfirmResult.IncorrectCode
    errorType is CommonAuthorizationResult.LoginOrPassIncorrect -> AuthConfirmResult.IncorrectLogin
    else -> AuthConfirmResult.Unknown
}

/**
 * The when has no else, so a new constant must be mapped here or compilation fails. blockedByTime
 * is read only for DRIVER_BLOCKED_TEMP.
 */
private fun StartAuthWithConfirmCodeResult.toAuthConfirmResult(
    blockedByTime: LocalDateTime,
    reason: String
): AuthConfirmResult = when (this) {
    StartAuthWithConfirmCodeResult.SUCCESS_SEND_CODE -> AuthConfirmResult.SuccessSendCode
    StartAuthWithConfirmCodeResult.INCORRECT_PHONE -> AuthConfirmResult.IncorrectPhone
    StartAuthWithConfirmCodeResult.CANT_AUTH_OR_RECOVERY_BY_CODE -> AuthConfirmResult.CantAuthOrRecoveryByCode
    StartAuthWithConfirmCodeResult.PHONE_NOT_FOUND -> AuthConfirmResult.PhoneNotFound
    StartAuthWithConfirmCodeResult.CREW_NOT_FOUND -> AuthConfirmResult.CrewNotFound
    StartAuthWithConfirmCodeResult.DRIVER_FIRED -> AuthConfirmResult.Fired(reason)
    // A permanent block has no end time, so LocalDateTime.MIN stands in.
    StartAuthWithConfirmCodeResult.DRIVER_BLOCKED -> AuthConfirmResult.Blocked(LocalDateTime.MIN, reason)
    StartAuthWithConfirmCodeResult.EMAIL_NOT_FOUND -> AuthConfirmResult.EmailNotFound
    StartAuthWithConfirmCodeResult.DRIVER_BLOCKED_TEMP -> AuthConfirmResult.Blocked(blockedByTime, reason)
    StartAuthWithConfirmCodeResult.WAIT_CODE -> AuthConfirmResult.WaitCode
    StartAuthWithConfirmCodeResult.UNKNOWN -> AuthConfirmResult.Unknown
}

/**
 * Like the start mapping, but it ends in SuccessAuth, TimeIsOver or IncorrectCode instead of
 * SuccessSendCode or WaitCode.
 */
private fun FinishAuthWithConfirmCodeResult.toAuthConfirmResult(
    blockedByTime: LocalDateTime,
    reason: String
): AuthConfirmResult = when (this) {
    FinishAuthWithConfirmCodeResult.SUCCESS_AUTH -> AuthConfirmResult.SuccessAuth
    FinishAuthWithConfirmCodeResult.INCORRECT_PHONE -> AuthConfirmResult.IncorrectPhone
    FinishAuthWithConfirmCodeResult.CANT_AUTH_OR_RECOVERY_BY_CODE -> AuthConfirmResult.CantAuthOrRecoveryByCode
    FinishAuthWithConfirmCodeResult.PHONE_NOT_FOUND -> AuthConfirmResult.PhoneNotFound
    FinishAuthWithConfirmCodeResult.CREW_NOT_FOUND -> AuthConfirmResult.CrewNotFound
    FinishAuthWithConfirmCodeResult.DRIVER_FIRED -> AuthConfirmResult.Fired(reason)
    FinishAuthWithConfirmCodeResult.DRIVER_BLOCKED -> AuthConfirmResult.Blocked(LocalDateTime.MIN, reason)
    FinishAuthWithConfirmCodeResult.EMAIL_NOT_FOUND -> AuthConfirmResult.EmailNotFound
    FinishAuthWithConfirmCodeResult.DRIVER_BLOCKED_TEMP -> AuthConfirmResult.Blocked(blockedByTime, reason)
    FinishAuthWithConfirmCodeResult.TIME_IS_OVER -> AuthConfirmResult.TimeIsOver
    FinishAuthWithConfirmCodeResult.INCORRECT_CODE -> AuthConfirmResult.IncorrectCode
    FinishAuthWithConfirmCodeResult.UNKNOWN -> AuthConfirmResult.Unknown
}
