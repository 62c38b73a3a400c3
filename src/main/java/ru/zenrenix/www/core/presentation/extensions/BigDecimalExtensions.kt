/*
 * Formats a BigDecimal with a fixed number of fraction digits.
 */
package ru.zenrenix.www.core.presentation.extensions

import java.math.BigDecimal
import java.util.Locale

fun BigDecimal.toFormatString(fracLength: Int): String {
    return try {
        // Example with fracLength 2: 3.5 gives "    3.50", which trims to "3.50" before the
        // trimZero and trimDot step; any exception returns "0".
        String.format(Locale.ENGLISH, "%8.${fracLength}f", this)
                .trim()
                .let {
                    if (it.contains(".")) {
                        it.trimZero().trimDot()
                    } else it
                }
    } catch (e: Exception) {
        "0"
    }
}
