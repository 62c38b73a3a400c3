package ru.zenrenix.www.core.presentation.extensions

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Increment to add its original value and result convert to string.
 * Increase of accuracy when processing is carried out.
 */
fun Float.incWithConvertToString(increment: Float, scale: Int): String {
    // The exact binary float value is kept, and rounding happens only after the sum: 0.1f + 0.2f
    // at scale 2 gives "0.30".
    var bigDecimal = BigDecimal(toDouble())
        .add(BigDecimal(increment.toDouble()))
    bigDecimal = bigDecimal.setScale(scale, RoundingMode.HALF_UP)
    return bigDecimal.toPlainString()
}

fun Float.convertToString(): String {
    // This prints the exact binary value, so 0.1f gives "0.100000001490116119384765625".
    return BigDecimal(toDouble()).toPlainString()
}
