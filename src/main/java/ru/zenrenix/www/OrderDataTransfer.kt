package ru.zenrenix.www

/**
 * The order text without the line breaks its last line leaves at the end.
 */
fun String.toTrimEndLineBreakString(): String = trimEnd('\n', '\r')
