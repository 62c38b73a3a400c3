/*
 * Immutable state for authorizing by confirm code: the chosen method, server settings, data for
 * the start and finish requests, the confirm result, the entered phone and code, a timeout value
 * and flags for screen elements.
 */
package ru.zenrenix.www.authorization.authsms.domain

import ru.zenrenix.www.core.domain.authorization.AuthServerSettings
import ru.zenrenix.www.core.domain.authorization.AuthorizationMethod
import ru.zenrenix.www.core.domain.authorization.FinishAuthWithConfirmCode
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCode

/**
 * Only authorizationMethod has no default, so a new state starts with empty phone and code, result
 * None, isLoading true and enableConfirmButton false.
 */
data class AuthSmsState(
    val authorizationMethod: AuthorizationMethod,
    val authServerSettings: AuthServerSettings = AuthServerSettings(),
    val startAuthWithConfirmCode: StartAuthWithConfirmCode = StartAuthWithConfirmCode(),
    val finishAuthWithConfirmCode: FinishAuthWithConfirmCode = FinishAuthWithConfirmCode(),
    val authConfirmResult: AuthConfirmResult = AuthConfirmResult.None,
    val driverPhone: String = "",
    val confirmCode: String = "",
    val confirmCodeRequested: Boolean = true,
    val confirmCodeTimeOut: Long = 0L,
    val enableConfirmButton: Boolean = false,
    val showWrongMessage: Boolean = false,
    val isConfirmCodeRequested: Boolean = false,
    val isConfirmCodeEntered: Boolean = false,
    val isConfirmCodeSending: Boolean = false,
    val isLoading: Boolean = true,
)
