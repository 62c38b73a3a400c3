/*
 * Holds one serializable printable line: text, value, alignment, font size, separator flag and QR
 * text.
 */
package ru.zenrenix.www.core.presentation.printer

import java.io.Serializable

data class PrintLine(
    val text: String = "",
    val value: String = "",
    val align: PrintAlign = PrintAlign.LEFT,
    val fontSize: PrintFontSize = PrintFontSize.MEDIUM,
    val isSeparator: Boolean = false,
    val qrCodeText: String = "",
) : Serializable {
    /**
     * Repeats the first character of text length times, so text must be non-empty; "-" with length
     * 3 gives "---".
     */
    fun getSeparatorLine(length: Int): String {
        return "".padEnd(length, text[0])
    }
}
