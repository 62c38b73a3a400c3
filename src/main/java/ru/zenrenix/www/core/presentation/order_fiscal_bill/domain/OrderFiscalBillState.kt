package ru.zenrenix.www.core.presentation.order_fiscal_bill.domain

import java.util.Optional
import ru.zenrenix.www.core.presentation.printer.PrintInfo

/**
 * The fiscal bill of one order: which one, the lines to print once they have come, and whether
 * the driver controls the cashbox himself (then he prints the bill).
 */
data class OrderFiscalBillState(
    val orderId: Int = 0,
    val operationGuid: String = "",
    val printInfo: Optional<PrintInfo> = Optional.empty(),
    val useManualCashboxControl: Boolean = false
)
