package ru.zenrenix.report.driverdetailreport.presentation

import ru.zenrenix.report.driverdetailreport.presentation.adapter.DriverDetailReportParamItem
import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReport
import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReportParam
import ru.zenrenix.www.core.presentation.printer.PrintLine

private fun DriverReportParam.toDriverDetailReportParamItem(id: Long): DriverDetailReportParamItem =
    DriverDetailReportParamItem(id, name, value)

/**
 * For name "Shift" and params A=1 and B=2 this gives "SHIFT\n\nA - 1\nB - 2", with no trailing
 * newline. With no params it gives "SHIFT\n\n".
 */
private fun DriverReport.toText(): String =
    buildString {
        append(name.uppercase())
        append("\n\n")

        params.forEachIndexed { index, param ->
            append(param.name)
            append(" - ")
            append(param.value)

            if (index < params.lastIndex) {
                append("\n")
            }
        }
    }

/**
 * Separator lines put the value in both left and right text and drop the name.
 */
private fun DriverReportParam.toPrintLine(isSeparator: Boolean): PrintLine =
    PrintLine(
        formattedLeftText = if (isSeparator) value else name,
        formattedRightText = value,
        isSeparator = isSeparator
    )
