package ru.zenrenix.www.splash.domain

/**
 * Connection settings carried by a deep link: server address and port, login and password hash.
 */
data class SplashConnectionSettings(
    val address: String,
    val port: String,
    val login: String,
    val passwordHash: String
)
