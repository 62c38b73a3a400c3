/*
 * Maps the bill layer's QR payment status onto the domain loading status. The four matching cases
 * map by name and any other value becomes None, which the model never publishes as a request
 * status.
 */
package ru.zenrenix.www.paymentqr.data

import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus
import ru.zenrenix.www.paymentqr.domain.PaymentQrLoadingStatus

fun BillPaymentWithQrStatus.toPaymentQrLoadingStatus(): PaymentQrLoadingStatus {
    return when (this) {
        BillPaymentWithQrStatus.NotFound -> PaymentQrLoadingStatus.NotFound
        BillPaymentWithQrStatus.InProgress -> PaymentQrLoadingStatus.InProgress
        BillPaymentWithQrStatus.Accept -> PaymentQrLoadingStatus.Accept
        BillPaymentWithQrStatus.SuccessPayment -> PaymentQrLoadingStatus.SuccessPayment
        else -> PaymentQrLoadingStatus.None
    }
}
