/*
 * Character tests for a dot, a line break and a zero.
 */
package ru.zenrenix.www.core.presentation.extensions

inline fun Char.isDot() = this == '.'

inline fun Char.isLineBreak() = this == '\n'

inline fun Char.isZero() = this == '0'
