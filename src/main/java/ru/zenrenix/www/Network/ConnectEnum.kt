/*
 * Enumerates connection states; isSuccessAuth is true only for SuccessAuth.
 */
package ru.zenrenix.www.Network

enum class ConnectEnum {
    Disconnect, None, ThreadStarted, CreateSocket, ConnectTCP, SuccessConnect, StartAuth, SuccessAuth;

    val isSuccessAuth: Boolean get() = this == SuccessAuth

}
