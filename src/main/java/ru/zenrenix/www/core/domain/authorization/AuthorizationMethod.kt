package ru.zenrenix.www.core.domain.authorization

/**
 * How the driver signs in: login and password, login and password with a confirm code, or phone
 * and confirm code.
 */
enum class AuthorizationMethod {
    LOGIN_PASSWORD,
    LOGIN_PASSWORD_CODE,
    PHONE_CODE
}
