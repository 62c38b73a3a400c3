/*
 * Closed set of login-flow destinations; being sealed, a when over Router can cover every case
 * without else.
 */
package ru.zenrenix.www.authorization.authlogin.domain

sealed class Router {

    object StartRoute: Router()

    object RouteToHome: Router()

    /**
     * isUsedLoginPasswordCode defaults to false when only a phone is given.
     */
    data class RouteToAuthSMS(val phone: String, val isUsedLoginPasswordCode: Boolean = false) : Router()

    data class RouteToPasswordRecovery(val phone: String, val isDuplicateError: Boolean) : Router()
}
