package ru.zenrenix.www.settings

/**
 * What a number field of the settings accepts: whole numbers, or whole numbers with a sign.
 */
enum class DigitType {
    INT,
    SIGNED
}
