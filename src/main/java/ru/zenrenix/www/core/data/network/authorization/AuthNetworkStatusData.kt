/*
 * Holds two server connection flags. Both are false until set otherwise.
 */
package ru.zenrenix.www.core.data.network.authorization

data class AuthNetworkStatusData(
    val isConnectServer: Boolean = false,
    val isLoadServerSettings: Boolean = false
)
