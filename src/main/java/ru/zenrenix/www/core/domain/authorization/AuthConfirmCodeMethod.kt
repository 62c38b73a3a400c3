package ru.zenrenix.www.core.domain.authorization

/** How the server sends the confirm code. */
enum class AuthConfirmCodeMethod {
    SMS,
    CALL,
    EMAIL
}
