/*
 * Holds the fetched market version and the deep-link flag.
 */
package ru.zenrenix.www.splash.domain

data class SplashState(
    val marketApplicationVersion: String = "",
    val isDeepLinkMode: Boolean = false
)
