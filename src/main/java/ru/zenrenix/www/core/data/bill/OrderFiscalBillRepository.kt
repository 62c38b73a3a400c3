package ru.zenrenix.www.core.data.bill

import java.time.format.DateTimeFormatter
import java.util.Locale

import ru.zenrenix.www.core.data.network.taximeter.FiscalOperationResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime

/**
 * Parameters appear in append order, e.g. t=2024-05-01T14:30&s=150.50&fn=…&i=…&fp=…&n=1.
 */
fun FiscalOperationResponse.toFiscalQrCode(bankCardSum: Float): FiscalQrCode {
    val stringBuffer = StringBuffer()
    stringBuffer.append(
        "t=".plus(
            completeTime.epochSecondToLocalDateTime()
                .format(DateTimeFormatter.ofPattern(FISCAL_BILL_DATE_PATTERN))
        )
    )
    // Locale.ENGLISH forces a dot separator and two decimals, so 150.5 becomes 150.50 in any
    // device locale.
    stringBuffer.append(
        "&s=".plus(
            String.format(
                Locale.ENGLISH,
                "%.2f",
                bankCardSum
            )
        )
    )
    stringBuffer.append("&fn=".plus(fiscalNumber))
    stringBuffer.append("&i=".plus(fiscalDocumentNumber))
    stringBuffer.append("&fp=".plus(fiscalDocumentSign))
    stringBuffer.append("&n=1")

    LogUtils.debug(
        "completeTime " + stringBuffer.toString() + " == " + completeTime.epochSecondToLocalDateTime()
            .format(
                DateTimeFormatter.ofPattern(FISCAL_BILL_DATE_PATTERN)
            )
    )

    return FiscalQrCode(stringBuffer.toString())
}

/**
 * kk is clock-hour 1-24, so midnight prints as 24:05, not 00:05.
 */
private const val FISCAL_BILL_DATE_PATTERN = "yyyy-MM-dd'T'kk:mm"
private const val CASHBOX_UNIQUE_NUMBER_CODE = "УИ"
