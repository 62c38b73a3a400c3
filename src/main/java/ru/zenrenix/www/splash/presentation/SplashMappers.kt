package ru.zenrenix.www.splash.presentation

import android.net.Uri
import ru.zenrenix.www.splash.domain.SplashConnectionSettings

/**
 * Reads connection settings from a link like
 * `https://host/connect?address=tm.example&port=7000&login=101&hash=abc`. A link without address
 * or port carries no settings and gives null.
 */
fun parseConnectionSettingsDeepLink(uri: Uri): SplashConnectionSettings? {
    val address = runCatching { uri.getQueryParameter("address") }.getOrNull()
    val port = runCatching { uri.getQueryParameter("port") }.getOrNull()

    if (address.isNullOrBlank() || port.isNullOrBlank()) return null

    return SplashConnectionSettings(
        address = address,
        port = port,
        login = uri.getQueryParameter("login").orEmpty(),
        passwordHash = uri.getQueryParameter("hash").orEmpty()
    )
}
