/*
 * Closed set of ways to send a confirm code: SMS or call to a phone, or email.
 */
package ru.zenrenix.www.authorization.authsms.presentation

sealed class AuthSmsConfirmCodeMethod {
    data class Sms(val phone: String) : AuthSmsConfirmCodeMethod()
    data class Call(val phone: String) : AuthSmsConfirmCodeMethod()
    data class Email(val email: String) : AuthSmsConfirmCodeMethod()
}
