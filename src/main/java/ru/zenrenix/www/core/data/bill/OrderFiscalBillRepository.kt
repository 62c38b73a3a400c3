/*
 * Turns network streams into bill data for screen and printer, each public method being a
 * filtered, mapped view of a shared network observable. Server fiscal operations go through
 * toOrderBillDetail, which builds labelled rows from string resources plus an optional QR row,
 * while cashbox replies go through toPrintInfo to become text lines. toFiscalQrCode builds the QR
 * payload for past orders, whereas the current order uses the operation's receipt URL as QR text.
 * The repository holds no mutable state between calls.
 */
package ru.zenrenix.www.core.data.bill

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.data.network.cashbox.CashboxNetwork
import ru.zenrenix.www.core.data.network.fiscalinfo.FiscalInfoNetwork
import ru.zenrenix.www.core.data.network.taximeter.FiscalOperationResponse
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.bill.OrderBillDetail
import ru.zenrenix.www.core.domain.bill.OrderBillDetailRow
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxFiscalInfo
import ru.zenrenix.www.core.domain.usecase.qrcode.GetQrCodeUseCase
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.core.presentation.printer.PrintInfo
import ru.zenrenix.www.core.presentation.printer.PrintLine

/**
 * The fiscal bill of an order: the server's fiscal operation (the order's current one through the
 * taximeter, a past one through the fiscal info reply) as bill rows, and the driver's own cashbox
 * reply (matched by the request's guid) as lines to print.
 */
@Singleton
class OrderFiscalBillRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val cashboxNetwork: CashboxNetwork,
    private val fiscalInfoNetwork: FiscalInfoNetwork,
    private val taximeterNetwork: TaximeterNetwork,
    private val getQrCodeUseCase: GetQrCodeUseCase
) {

    /**
     * Emits a print job for every cashbox reply whose guid and order id both match, so repeated
     * matching replies emit repeatedly.
     */
    fun observeOrderPrintInfo(orderId: Int, guid: String): Observable<PrintInfo> =
        cashboxNetwork.observeCashboxFiscalInfo()
            .filter { it.guid == guid && it.orderId == orderId }
            .map { it.toPrintInfo() }

    /**
     * Only replies for this order that carry a non-empty error message pass; the guid is not
     * checked, so an error from any request for the order is emitted.
     */
    fun observeCashboxErrorMessage(orderId: Int): Observable<String> =
        cashboxNetwork.observeCashboxFiscalInfo()
            .filter { it.orderId == orderId && it.errorMessage.isNotEmpty() }
            .map { it.errorMessage }

    /**
     * Two sources are merged: a successful server fiscal operation becomes labelled rows with a QR
     * built from bankCardSum, and a cashbox reply with this guid becomes a detail with number 0,
     * epoch-zero time and one row per printed line in the first column.
     */
    fun observeOrderHistoryFiscalBill(guid: String, bankCardSum: Float): Observable<OrderBillDetail> =
        Observable.merge(
            fiscalInfoNetwork.observeFiscalOperation()
                .filter { it.isPresent && it.get().isSuccess }
                .map { toOrderBillDetail(it.get(), it.get().toFiscalQrCode(bankCardSum).qrCodeString) },
            cashboxNetwork.observeCashboxFiscalInfo()
                .filter { it.guid == guid }
                .map { info -> OrderBillDetail(0, 0.epochSecondToLocalDateTime(), info.toPrintInfo().lines.map { OrderBillDetailRow(it.text, "", "", "") }) }
        )

    /**
     * Only operations for this order pass; the receipt URL serves as QR text, so an empty URL
     * yields a bill without a QR row.
     */
    fun observeCurrentOrderFiscalBill(orderId: Int): Observable<OrderBillDetail> =
        taximeterNetwork.observeFiscalOperation()
            .filter { it.isPresent && it.get().orderId == orderId }
            .map { toOrderBillDetail(it.get(), it.get().receiptUrl) }

    /**
     * Splits printCheckData at line breaks and drops blank lines, so "A\n\nB" gives two print
     * lines.
     */
    private fun CashboxFiscalInfo.toPrintInfo() =
        PrintInfo.TextLines(printCheckData.lines().filter { it.isNotBlank() }.map { PrintLine(text = it) })

    /**
     * Pairs whose value is null or empty are dropped while row order is kept; the tax sum row is
     * always appended last, with its amount in the fourth column at two decimals, e.g. 12.5 gives
     * "12.50".
     */
    private fun toOrderBillDetail(operation: FiscalOperationResponse, qrCodeText: String): OrderBillDetail {
        val rows = listOf(
            R.string.s_fiscal_organization to operation.organizationName,
            R.string.s_fiscal_vatin to operation.organizationVatin,
            R.string.s_fiscal_address to operation.organizationAddress,
            R.string.s_fiscal_commodity to operation.commodityName,
            R.string.s_fiscal_taxation to operation.taxation,
            R.string.s_fiscal_tax_rate to operation.taxRate,
            R.string.s_fiscal_number to operation.fiscalNumber,
            R.string.s_fiscal_document_number to operation.fiscalDocumentNumber.toString(),
            R.string.s_fiscal_document_sign to operation.fiscalDocumentSign,
            R.string.s_fiscal_shift_number to operation.shiftNumber.toString(),
            R.string.s_fiscal_check_number to operation.checkNumber.toString(),
            R.string.s_fiscal_ofd to operation.ofdName,
            R.string.s_fiscal_fns_url to operation.fnsUrl
        ).filter { !it.second.isNullOrEmpty() }
            .map { OrderBillDetailRow(context.getString(it.first), "", it.second.orEmpty(), "") }
            .plus(OrderBillDetailRow(context.getString(R.string.s_fiscal_tax_sum), "", "", String.format(Locale.ENGLISH, "%.2f", operation.taxSum)))
        // A QR image of QR_CODE_SIZE is generated only for non-empty text and is placed after all
        // text rows.
        val qrRow = if (qrCodeText.isEmpty()) emptyList() else
            listOf(OrderBillDetailRow("", "", "", "", getQrCodeUseCase(qrCodeText, QR_CODE_SIZE)))
        return OrderBillDetail(operation.fiscalDocumentNumber, operation.completeTime.epochSecondToLocalDateTime(), rows + qrRow)
    }
}

fun FiscalOperationResponse.toFiscalQrCode(bankCardSum: Float): FiscalQrCode {
    val stringBuffer = StringBuffer()
    // The keys t, s, fn, i, fp and n are appended in this fixed order; s takes the bankCardSum
    // argument, not a field of the operation.
    stringBuffer.append(
        "t=".plus(
            completeTime.epochSecondToLocalDateTime()
                .format(DateTimeFormatter.ofPattern(FISCAL_BILL_DATE_PATTERN))
        )
    )
    // Locale.ENGLISH forces a dot as decimal separator, so 150.5f gives s=150.50 whatever the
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
 * HH is hour-of-day 0-23, so midnight prints as 00:05.
 */
private const val FISCAL_BILL_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm"
private const val CASHBOX_UNIQUE_NUMBER_CODE = "УИ"
private const val QR_CODE_SIZE = 300
