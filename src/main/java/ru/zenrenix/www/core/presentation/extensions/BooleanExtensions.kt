package ru.zenrenix.www.core.presentation.extensions

/**
 * The flag as stored in the database and sent to the server: 1 or 0.
 */
fun Boolean.toByte(): Byte = if (this) 1 else 0
