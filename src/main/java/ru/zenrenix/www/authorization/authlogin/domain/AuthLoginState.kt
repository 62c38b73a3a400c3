/*
 * Bundles the login data with routing, field-error, connection, authorization and server-settings
 * values into one immutable state whose defaults give a complete starting state.
 */
package ru.zenrenix.www.authorization.authlogin.domain

import ru.zenrenix.www.core.domain.authorization.AuthServerSettings

/**
 * Changes are made by copy(), which leaves unnamed fields as they were.
 */
data class AuthLoginState(
    val loginData: AuthLogin = AuthLogin(),
    val router: Router = Router.StartRoute,
    val fieldError: FieldError = FieldError.None,
    val waitConnect: Boolean = false,
    val isAuthorized: Boolean = false,
    val authServerSettings: AuthServerSettings = AuthServerSettings(),
    val applyDeepLinkMode: Boolean = false,
    val wasOkButtonPressed: Boolean = false,
    val isAutoRoutedToAuthSMSWhenLaunch: Boolean = false
)
