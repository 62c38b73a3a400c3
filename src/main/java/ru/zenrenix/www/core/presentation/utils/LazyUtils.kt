package ru.zenrenix.www.core.presentation.utils

/**
 * Lazy value for objects used from one thread only (the main thread), without locking.
 */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
