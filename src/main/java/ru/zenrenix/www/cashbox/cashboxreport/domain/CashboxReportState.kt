package ru.zenrenix.www.cashbox.cashboxreport.domain

import ru.zenrenix.www.core.presentation.printer.PrintAlign
import ru.zenrenix.www.core.presentation.printer.PrintLine

data class CashboxReportState(
    val localeLang: String = "",
    val reportInfo: List<ZReportInfo> = emptyList(),
    val reportLines: List<PrintLine> = emptyList(),
    val remoteReportString: String = "",
    val cashboxIsOpened: Boolean,
    val errorMessage: String = ""
)

/**
 * Turns a report entry into a print line: a single value is centered, two values form a pair,
 * more values are joined except the last one. An entry starting with the unique number code
 * carries its second element as the unique number.
 */
fun Set<String>.toPrintLine(): PrintLine {
    /**
     * elementAt(0) throws on an empty set, so each entry needs one value; an entry starting with
     * the code also needs a second.
     */
    val uniqueNumber = if (this.elementAt(0) == REPORT_UNIQUE_NUMBER_CODE) this.elementAt(1) else ""

    return when (this.size) {
        1 -> PrintLine(value = this.elementAt(0), align = PrintAlign.CENTER)
        2 -> PrintLine(text = this.elementAt(0), value = this.elementAt(1))
        else -> PrintLine(
            text = this.filter { it != this.last() }.joinToString(" "),
            value = this.last()
        )
    }.copy(
        qrCodeText = uniqueNumber
    )
}

const val REPORT_UNIQUE_NUMBER_CODE = "УИ"
