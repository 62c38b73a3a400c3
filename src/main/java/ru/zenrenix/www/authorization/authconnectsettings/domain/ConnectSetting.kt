package ru.zenrenix.www.authorization.authconnectsettings.domain

/**
 * Address and port of the server, as typed by the user.
 */
data class ConnectSetting(
    val address: String = "",
    val port: String = ""
)
