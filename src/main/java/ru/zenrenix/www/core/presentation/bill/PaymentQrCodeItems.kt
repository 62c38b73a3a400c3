/*
 * Bundles a QR payment status and QR code text for one order.
 */
package ru.zenrenix.www.core.presentation.bill

data class PaymentQrCodeItems(
    val payStatus: BillPaymentWithQrStatus,
    val qrCode: String,
    val orderId: Int = 0
)
