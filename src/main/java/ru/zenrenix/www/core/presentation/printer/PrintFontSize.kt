package ru.zenrenix.www.core.presentation.printer

/**
 * Font size of a printed line.
 */
enum class PrintFontSize {
    SMALL,
    MEDIUM,
    LARGE
}
