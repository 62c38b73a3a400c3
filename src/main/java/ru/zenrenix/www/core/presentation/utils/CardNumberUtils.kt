/*
 * Luhn check: from the right, every second digit is doubled (12 becomes 3), and the total must be
 * a multiple of 10.
 */
package ru.zenrenix.www.core.presentation.utils

fun isLuhnValid(cardNumber: String): Boolean {
    var sum = 0
    var alternate = false

    for (i in cardNumber.lastIndex downTo 0) {
        var n = Character.getNumericValue(cardNumber[i])
        if (alternate) {
            n *= 2
            if (n > 9) n = (n % 10) + 1
        }

        sum += n
        alternate = !alternate
    }

    return sum % 10 == 0
}
