package ru.zenrenix.www.core.presentation.extensions

/**
 * Drops the zeros at the end of a fraction: "1.500" gives "1.5", "2.000" gives "2."; a number
 * without a dot is left as it is.
 */
fun String.trimZero(): String = if (contains('.')) trimEnd('0') else this

/**
 * Drops a dot left at the end: "2." gives "2".
 */
fun String.trimDot(): String = removeSuffix(".")

/**
 * Only one-character strings are padded, so "7" becomes "07" and "42" stays unchanged.
 */
fun String.withZeroPrefix(): String = if (length == 1) "0$this" else this
