/*
 * Pairs a value with a flag marking whether it is a default.
 */
package ru.zenrenix.www.core.data.network

data class NetworkHolder<T>(
    val value: T,
    val isDefault: Boolean
) {
    fun get(): T = value
}
