/*
 * Enumerates horizontal alignment choices for printed lines, with a left check.
 */
package ru.zenrenix.www.core.presentation.printer

enum class PrintAlign {
    CENTER, RIGHT, LEFT;

    val isLeft: Boolean
        get() = this == LEFT
}
