package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional

/**
 * Holds the last value the server sent, or the default until one arrives; onClear returns to the
 * default.
 */
class NetworkSubject<T : Any>(private val defaultValue: T? = null) {

    private val subject = BehaviorSubject.createDefault(Entry(defaultValue, true))

    val value: T? get() = subject.value?.value

    val notNullValue: T get() = checkNotNull(value)

    fun onNext(value: T?) = subject.onNext(Entry(value, false))

    fun onClear() = subject.onNext(Entry(defaultValue, true))

    fun observeValue(): Observable<T> = subject.filter { it.value != null }.map { it.value!! }

    fun observeOptional(): Observable<Optional<T>> = subject.map { Optional.ofNullable(it.value) }

    /** A received null (the server took the value back, as a removed current order) is handed on too. */
    @Suppress("UNCHECKED_CAST")
    fun observeNetworkHolder(): Observable<NetworkHolder<T>> =
        subject.filter { it.value != null || !it.isDefault }.map { NetworkHolder(it.value, it.isDefault) as NetworkHolder<T> }

    private class Entry<T>(val value: T?, val isDefault: Boolean)
}

/**
 * Passes only the values the server sent.
 */
fun <T> Observable<NetworkHolder<T>>.filterDefault(): Observable<T> = filter { !it.isDefault && it.value != null }.map { it.value }

/**
 * The value a holder carries, whether received or the default.
 */
fun <T> filterDefault(holder: NetworkHolder<T>): T = holder.value
