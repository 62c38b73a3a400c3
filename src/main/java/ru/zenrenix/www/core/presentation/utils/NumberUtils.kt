package ru.zenrenix.www.core.presentation.utils

/**
 * The number in the text, with a comma taken as a decimal point; default when there is none.
 */
fun String.str2Double(default: Double): Double = trim().replace(',', '.').toDoubleOrNull() ?: default
