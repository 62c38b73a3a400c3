package ru.zenrenix.www.core.data.network

/**
 * Told whether a message reached the server.
 */
abstract class NetworkResultListener<T> {
    open fun onResult(success: Boolean) {}
}
