/*
 * Builds a signed offset label such as "(+3) " when crew and order offsets differ (crew 3, order
 * 5, server -2 gives 3), or "" when they match or the sum is zero.
 */
package ru.zenrenix.www.order.core.presentation

import kotlin.math.abs

fun getZoneOffset(crewGroupOffset: Int, serverTimeZone: Int, orderTimeOffset: Int): String {
    val offset = if (crewGroupOffset != orderTimeOffset) (serverTimeZone + orderTimeOffset) else 0

    return when {
        offset > 0 -> "(+" + abs(offset) + ") "
        offset < 0 -> "(-" + abs(offset) + ") "
        else -> ""
    }
}
