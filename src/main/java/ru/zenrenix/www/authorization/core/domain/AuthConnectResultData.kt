/*
 * Groups nine boolean flags, each defaulting to false, so callers name only the flags that should
 * be true.
 */
package ru.zenrenix.www.authorization.core.domain

data class AuthConnectResultData(
    val request: Boolean = false,
    val successConnect: Boolean = false,
    val successAuth: Boolean = false,
    val showAuth: Boolean = false,
    val showError: Boolean = false,
    val isAuthBeforeStart: Boolean = false,
    val useCandidate: Boolean = false,
    val fastAuth: Boolean = false,
    val showChangeAuth: Boolean = false
)
