package ru.zenrenix.www.authorization.authsms.presentation

/**
 * Short messages of the code entry screen.
 */
enum class AuthSmsMessageType {
    CODE_WAS_SENT,
    NO_RESPONSE_FROM_SERVER
}
