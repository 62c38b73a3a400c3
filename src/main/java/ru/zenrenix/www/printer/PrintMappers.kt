package ru.zenrenix.www.printer

import ru.zenrenix.www.core.presentation.printer.PrintAlign
import ru.zenrenix.www.core.presentation.printer.PrintLine

/**
 * Width of a plain text line, in characters (58 mm receipt paper).
 */
private const val TEXT_LINE_LENGTH = 32

/**
 * Plain text of the lines for a printer that takes raw text: a separator fills the line, a value
 * stands right-aligned after its text, a text alone keeps its alignment; each line ends with CR LF.
 */
fun toString(printLines: List<PrintLine>): String =
    printLines.joinToString("") { it.toText(TEXT_LINE_LENGTH) }

private fun PrintLine.toText(lineLength: Int): String = when {
    isSeparator -> getSeparatorLine(lineLength) + "\r\n"
    value.isNotEmpty() -> textValueToString(this, lineLength, lineLength, true)
    else -> text.alignIn(align, lineLength) + "\r\n"
}

private fun String.alignIn(align: PrintAlign, lineLength: Int): String = when {
    length >= lineLength || align == PrintAlign.LEFT -> this
    align == PrintAlign.CENTER -> padStart((lineLength + length) / 2)
    else -> padStart(lineLength)
}
