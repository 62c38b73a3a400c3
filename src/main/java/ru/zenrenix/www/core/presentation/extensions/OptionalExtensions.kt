package ru.zenrenix.www.core.presentation.extensions

import java.util.Optional

fun <T> Optional<T>.getOrNull(): T? = orElse(null)

/** The same, called with the optional as argument. */
@JvmName("getOrNullOf")
fun <T> getOrNull(optional: Optional<T>): T? = optional.getOrNull()
