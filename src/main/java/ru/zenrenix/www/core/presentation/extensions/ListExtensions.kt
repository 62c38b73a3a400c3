package ru.zenrenix.www.core.presentation.extensions

/**
 * A copy of the list where each item that matches predicate is replaced by transformer(item).
 */
fun <T> List<T>.replace(predicate: (T) -> Boolean, transformer: (T) -> T): List<T> =
    map { if (predicate(it)) transformer(it) else it }
