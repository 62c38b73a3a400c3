/*
 * Formats receipt lines for a printer. textValueToString wraps a label in chunks of textLength
 * characters and right-aligns its value in the width left on the line, joining lines with CRLF
 * breaks. toSpacePadEnd and getLastWord are small string helpers.
 */
package ru.zenrenix.www.printer

import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.printer.PrintLine

/**
 * For example, with lineLength 32, textLength 20, text "Total" and value "100", one pass appends
 * "Total ", then 23 spaces, then "100", giving 32 characters and then CRLF if useLineBreak is set.
 */
fun textValueToString(line: PrintLine, lineLength: Int, textLength: Int, useLineBreak: Boolean): String {
    val result = StringBuilder()
    var text = line.text
    var value = line.value


    LogUtils.debug("textValueToString text=$text, value=$value")

    var offset = 0
    var emptyText = false
    // With an empty label, the value gets the full lineLength, a two-space indent and no break
    // before it.
    if (text.isEmpty()) emptyText = true
    var lineFinished = true


    while (text.length > 0 || value.length > 0) {
        lineFinished = true
        if (text.length > 0) {
            if (text.length < textLength) {
                offset = text.length
                result.append(text)
                text = ""
            } else {
                val x = text.substring(0, textLength)
                result.append(x)
                offset = textLength
                // Drops a space right after each chunk, so a separator there does not start
                // the next chunk.
                text = if (text.length >= textLength + 1) {
                    text.substring(if (text[textLength] == ' ') textLength + 1 else textLength)
                } else {
                    offset = textLength
                    ""
                }
            }
            result.append(" ")
        }

        if (value.length > 0) {
            var tempLineLength = lineLength
            if (!emptyText) {
                // The width left after the label chunk and the space that follows it.
                tempLineLength -= offset + 1
            } else {
                value = "  $value";
            }
            // A value that overflows is cut at the width and the rest is carried to the next pass.
            if (value.length > tempLineLength) {
                if (!emptyText)
                    result.append("\r\n")
                val x = value.substring(0, tempLineLength)
                result.append(x)
                value = value.substring(tempLineLength)
                if (value.length > textLength)
                    result.append("\r\n")
                lineFinished = false
            } else {
                // Pads with spaces so that the value ends exactly at the width.
                for (i in value.length + 1..tempLineLength) result.append(" ")
                result.append(value)
                value = ""
            }
        }

        LogUtils.debug("result == $result")
        // Passes that split the value skip this break, because they have already inserted their
        // own.
        if ((lineFinished && useLineBreak)) {
            result.append("\r\n")
        }

    }

    return result.toString()
}

fun String.toSpacePadEnd(lineLength: Int): String {
    return this.padEnd(lineLength)
}

fun getLastWord(inputString: String): String {
    // Because the split is on single spaces, a trailing space makes the last word empty.
    val words = inputString.split(" ")
    return words.lastOrNull() ?: ""
}
