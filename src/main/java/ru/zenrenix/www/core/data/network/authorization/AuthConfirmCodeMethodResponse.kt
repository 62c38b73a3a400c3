package ru.zenrenix.www.core.data.network.authorization

/**
 * How the server sends the confirmation code.
 */
enum class AuthConfirmCodeMethodResponse {
    SMS,
    CALL,
    EMAIL
}
