package ru.zenrenix.www.core.presentation.printer

/**
 * What to print on the receipt printer.
 */
sealed class PrintInfo {
    /**
     * Lines of text, sent to the printer in the given encoding.
     */
    data class TextLines(val lines: List<PrintLine>, val encoding: String = "CP866") : PrintInfo()
}
