package ru.zenrenix.www.authorization.authconnectsettings.domain

/**
 * Outcome of a connect with the typed settings; None while nothing has answered.
 */
enum class ConnectResult {
    None,
    Success,
    Error
}
